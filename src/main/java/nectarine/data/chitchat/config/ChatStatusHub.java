package nectarine.data.chitchat.config;

import android.content.Context;

import nectarine.data.chitchat.ui.activity.MessageActivity;

/**
 * Takes the open chat's listener for delivery notices; nothing in the app sends any, so it keeps none.
 */
public class ChatStatusHub {
    private static ChatStatusHub instance;

    public static ChatStatusHub getInstance(Context context) {
        if (instance == null) {
            instance = new ChatStatusHub();
        }
        return instance;
    }

    public void setListener(String friendId, MessageActivity.MessageListener listener) {
    }
}
