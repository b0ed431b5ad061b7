/*
 * Runs on the main thread after an online-state reply and decides whether to open the voice or the
 * video call screen for the anchor held in its OnlineStateCallback. It reads the local user's id,
 * name, photo and coin balance from SpUtils. It stops with a toast when the balance is too low for
 * the chosen call type or when the anchor is reported busy. Otherwise it may post the prepared
 * EventBean on EventBus, fills the intent extras, records the peer in ChatConfig.callPeerId and
 * starts the activity.
 */
package nectarine.data.chitchat.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.ui.activity.VideoChatViewActivity;
import nectarine.data.chitchat.ui.activity.VoiceChatViewActivity;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

class CallStarter implements Runnable {
    final OnlineStateCallback callback;
    final String onlineState;
    final String rtmState;

    CallStarter(OnlineStateCallback callback, String onlineState, String rtmState) {
        this.callback = callback;
        this.onlineState = onlineState;
        this.rtmState = rtmState;
    }

    @Override
    public void run() {
        // The channel name is the local user's own stored id.
        String channelName = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        String name = SpUtils.getString(ChatApplication.getInstance(), "userName", "");
        String photoUrl = SpUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        int coin = SpUtils.getInt(ChatApplication.getInstance(), "coin", 0);
        Intent intent;
        // Voice needs a balance of at least 300 and video at least 500; a balance of 400, for
        // example, opens a voice call but only shows a toast for video.
        if (!callback.isVideo) {
            if (coin < 300) {
                Toast.makeText(callback.fragment.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(callback.fragment.getActivity(), VoiceChatViewActivity.class);
        } else if (coin < 500) {
            Toast.makeText(callback.fragment.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent = new Intent(callback.fragment.getActivity(), VideoChatViewActivity.class);
        }
        if (callback.userId > 1000000 && (onlineState == null || !onlineState.equals("") &&
                !onlineState.equals(""))) {
            Toast.makeText(callback.fragment.getActivity(), "当前用户忙碌", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rtmState != null && rtmState.equals("")) {
            EventBus.getDefault().post(callback.bean);
        }
        intent.putExtra("channelName", channelName);
        intent.putExtra("isSelfCall", true);
        intent.putExtra("name", callback.name);
        intent.putExtra("photo", photoUrl);
        intent.putExtra("friendid", callback.friendId);
        intent.putExtra("peerPhoto", callback.peerPhoto);
        // zid differs from friendId after RealAnchorSuccessTask swapped in a real anchor id, and
        // only in that case are the iszid flag and the zid value added.
        if (!callback.zid.equals(callback.friendId)) {
            intent.putExtra("iszid", true);
            intent.putExtra("", callback.zid);
        }
        // Long.parseLong throws NumberFormatException if friendId is not numeric, and a state that
        // ChatConfig does not know becomes an empty string.
        String girlState = ChatConfig.getGirlState(Long.parseLong(callback.friendId));
        if (girlState == null) girlState = "";
        intent.putExtra("state", girlState);
        ChatConfig.callPeerId = String.valueOf(callback.friendId);
        callback.fragment.startActivity(intent);
    }
}
