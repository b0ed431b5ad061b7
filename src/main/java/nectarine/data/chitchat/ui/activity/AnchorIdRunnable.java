/*
 * Finishes a send on the UI thread after the real-anchor lookup. When an anchor was found, it
 * stores the link from the virtual id to the real id, plus the photo and name under the real id.
 * It also increments the bind counter that the send button checks, switches the activity to the
 * real id and sends. When none was found, it marks this peer as no longer new, sends to the
 * current id and forwards the text to the robot. In both cases it clears the input last, because
 * the send button skipped that step when it queued the lookup.
 */
package nectarine.data.chitchat.ui.activity;

import android.util.Log;

import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.utils.SpUtils;

class AnchorIdRunnable implements Runnable {
     final AnchorIdCallback callback;

    AnchorIdRunnable(AnchorIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.realAnchor != null) {
            Log.i("2021年4月15日", "抓到了");
            SpUtils.putString(callback.activity.getApplicationContext(), callback.activity.friendId+"MessageSpecialIds", String.valueOf(callback.activity.realAnchor.getAnchorid()));
            SpUtils.putString(ChatApplication.getInstance(),callback.activity.realAnchor.getAnchorid()+"MessageSpecialIdsUrl",callback.activity.peerPhoto);
            SpUtils.putString(ChatApplication.getInstance(),callback.activity.realAnchor.getAnchorid()+"MessageSpecialIdsName",callback.activity.targetName);

            int user_bind_number = SpUtils.getInt(callback.activity, "user_bind_number", 0);
            user_bind_number = user_bind_number + 1;
            SpUtils.putInt(callback.activity, "user_bind_number", user_bind_number);



            // Must come before the send, because sendTextMessage tests the field, not its
            // argument, when deciding whether to wrap the text.
            callback.activity.friendId = String.valueOf(callback.activity.realAnchor.getAnchorid());
            callback.activity.sendTextMessage(callback.input.getText().toString(), callback.activity.friendId);
        } else {
            SpUtils.putBoolean(callback.activity, "newcapture" + callback.activity.friendId, false);
            callback.activity.sendTextMessage(callback.input.getText().toString(), callback.activity.friendId);
            if (!callback.activity.friendId.equals("1") && Long.parseLong(callback.activity.friendId) < 1000000) {
                callback.activity.robotChat.sendKeyword(Long.valueOf(callback.activity.friendId), callback.input.getText().toString());
            }
        }
        callback.input.setText("");
    }
}
