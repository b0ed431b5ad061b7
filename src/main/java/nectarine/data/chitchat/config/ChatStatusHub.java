package nectarine.data.chitchat.config;

import android.content.Context;

import nectarine.data.chitchat.ui.activity.MessageActivity;

/**
 * Holds the listener of the open chat for delivery notices, like AutoReplyManager.
 */
public class ChatStatusHub {
    private static ChatStatusHub instance;

    private String friendId;
    private MessageActivity.MessageListener listener;

    public static ChatStatusHub getInstance(Context context) {
        if (instance == null) {
            instance = new ChatStatusHub();
        }
        return instance;
    }

    public void setListener(String friendId, MessageActivity.MessageListener listener) {
        this.friendId = friendId;
        this.listener = listener;
    }
}
