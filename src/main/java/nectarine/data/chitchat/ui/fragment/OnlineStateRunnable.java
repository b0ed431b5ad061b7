/*
 * Runs on the UI thread with the online state from OnlineStateCallback and decides whether to open
 * a call screen. If onlineState matches either of the two accepted values, it posts the call's
 * EventBean on the default EventBus when rtmState is "Y", and shows a toast otherwise. In both
 * cases it then opens the video or voice chat activity with the call details. Any other
 * onlineState, null included, shows a toast and opens nothing.
 */
package nectarine.data.chitchat.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.ui.activity.VideoChatViewActivity;
import nectarine.data.chitchat.ui.activity.VoiceChatViewActivity;
import nectarine.data.chitchat.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

class OnlineStateRunnable implements Runnable {

    final String onlineState;
    final String rtmState;
    /**
     * Source of the fragment, EventBean, call type, peer name, id and photo that run reads.
     */
    final OnlineStateCallback callback;

    @Override
    public void run() {
        if (onlineState != null && (onlineState.equals("\u5728\u7EBF") || onlineState.equals("\u4E0A\u7EBF"))) {
            if (rtmState != null && rtmState.equals("Y")) {
                // Subscribers to EventBean on the default bus receive it; nothing is posted when
                // rtmState is missing or not "Y".
                EventBus.getDefault().post(callback.bean);
            } else {
                Toast.makeText(callback.fragment.getActivity(), "\u8BE5\u7528\u6237\u4E0D\u5728\u7EBF", Toast.LENGTH_SHORT).show();
            }
            String userId = SpUtils.getString(callback.fragment.getContext(), "userid", "");
            String userPhoto = SpUtils.getString(callback.fragment.getContext(), "photoUrl", "");
            Intent intent;
            if (callback.isVideo) {
                intent = new Intent(callback.fragment.getActivity(), VideoChatViewActivity.class);
            } else {
                intent = new Intent(callback.fragment.getActivity(), VoiceChatViewActivity.class);
            }
            // The channel name is the current user's own id from SpUtils, or empty if none is
            // stored.
            intent.putExtra("channelName", userId);
            intent.putExtra("isSelfCall", true);
            intent.putExtra("name", callback.name);
            intent.putExtra("photo", userPhoto);
            intent.putExtra("friendid", callback.friendId);
            intent.putExtra("peerPhoto", callback.peerPhoto);

            // Long.parseLong throws on text that is not a number; in the NavVideoFragment path the
            // id is built from a long, so it parses. A null state from ChatConfig is replaced by a
            // fixed default label.
            String state = ChatConfig.getGirlState(Long.parseLong(callback.friendId));
            intent.putExtra("state", state == null ? "可约" : state);
            // Records the peer in ChatConfig's static callPeerId before the activity starts.
            ChatConfig.callPeerId = callback.friendId;
            callback.fragment.startActivity(intent);
            return;
        }
        Toast.makeText(callback.fragment.getContext(), "\u5F53\u524D\u7528\u6237\u5FD9\u788C\u6216\u8005\u5DF2\u4E0B\u7EBF", Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the callback reference and the two state strings as given; run reads them later on the
     * UI thread.
     */
    OnlineStateRunnable(OnlineStateCallback callback, String onlineState, String rtmState) {
        this.callback = callback;
        this.onlineState = onlineState;
        this.rtmState = rtmState;
    }
}
