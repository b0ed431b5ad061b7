/*
 * Creates one Agora RTM client for the given context and passes each of its connection, message
 * and token-expiry callbacks on to every listener registered here, in order of registration.
 * Callers get the client from getRtmClient and add or remove listeners through the methods below.
 */
package nectarine.data.chitchat.ui.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import nectarine.data.chitchat.R;

/**
 * The app's one Agora RTM client; its events go to every registered listener.
 */
public class AppComponent {
    private RtmClient rtmClient;
    private List<RtmClientListener> listeners = new ArrayList<>();

    public AppComponent(Context context) {
        // The app id comes from the agora_app_id string resource; this anonymous listener is the
        // only one handed to the client, so other code receives events only through the listener
        // list.
        rtmClient = RtmClient.createInstance(context, context.getString(R.string.agora_app_id), new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                for (RtmClientListener listener : listeners) {
                    listener.onConnectionStateChanged(state, reason);
                }
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
                for (RtmClientListener listener : listeners) {
                    listener.onMessageReceived(message, peerId);
                }
            }

            @Override
            public void onTokenExpired() {
                for (RtmClientListener listener : listeners) {
                    listener.onTokenExpired();
                }
            }
        });
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }

    public void registerListener(RtmClientListener listener) {
        // Registering the same listener twice makes it receive every event twice.
        listeners.add(listener);
    }

    public void unregisterListener(RtmClientListener listener) {
        // Removes only the first equal entry; a listener that was never registered is ignored.
        listeners.remove(listener);
    }

    public void addRtmListener(RtmClientListener listener) {
        // Same as registerListener.
        registerListener(listener);
    }
}
