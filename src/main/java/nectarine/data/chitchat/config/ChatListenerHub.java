/*
 * A single shared instance, created on first use, holds one chat listener, the anchor id it
 * belongs to, and one home listener. dispatch queues a Message on the handler for later delivery.
 * When it fires, the chat listener gets the text only if the message's id matches the stored
 * anchor id, while the home listener gets every message. Setting a listener replaces the previous
 * one. The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
 * that thread must have one; this is normally the main thread.
 */
package nectarine.data.chitchat.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import nectarine.data.chitchat.model.entity.Data;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.activity.MessageActivity;

/**
 * Delivers delayed messages (what = anchor id, obj = text) to the open chat with that anchor and to
 * the home screen, like AutoReplyManager.
 */
public class ChatListenerHub {

    // Places near the user, from the nearby search at registration and in MyDateService
    public static List<Data> nearbyPlaces;
    public static List<Data> nearbyData;

    private static ChatListenerHub instance;

    private String friendId;
    private MessageActivity.DelayedMessageListener listener;
    private HomeActivity.EventCallback homeListener;

    /**
     * The field initializer runs when the instance is built, so delivery happens on the Looper of
     * whichever thread first called getInstance.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The int id is compared as text, so what = 1024 reaches a chat opened with friendId
            // "1024". A friendId with leading zeros or extra characters never matches.
            if (listener != null && String.valueOf(msg.what).equals(friendId)) {
                listener.onScheduledMessage((String) msg.obj);
            }
            if (homeListener != null) {
                homeListener.onEventPosted(msg.what, (String) msg.obj);
            }
        }
    };

    public static ChatListenerHub getInstance(Context context) {
        if (instance == null) {
            instance = new ChatListenerHub();
        }
        return instance;
    }

    public static String getStep() {
        return "";
    }

    /**
     * The delay is in milliseconds. A message queued before setListener is called is matched
     * against whatever friendId is current when it fires, not when it was queued.
     */
    public void dispatch(Message msg, long delay) {
        handler.sendMessageDelayed(msg, delay);
    }

    public void setListener(String friendId, MessageActivity.DelayedMessageListener listener) {
        this.friendId = friendId;
        this.listener = listener;
    }

    public void addListener(HomeActivity.EventCallback callback) {
        this.homeListener = callback;
    }

    /**
     * Only the chat listener is dropped; the home listener and the stored friendId stay, so home
     * delivery continues after a chat screen closes.
     */
    public void release() {
        this.listener = null;
    }
}
