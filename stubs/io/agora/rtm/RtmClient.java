// Stand-in for Agora RTM SDK's io.agora.rtm.RtmClient (the real-time messaging client and its server).
// Works in-process: the clients logged in within this process are the peers; a message to a logged-in
// peer reaches that peer's listener, to anyone else it fails. Callbacks are posted to the main Looper.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The token and app id are ignored and login always succeeds here, unlike the real service, which
 * rejects invalid ones.
 */
public class RtmClient {
    private static final int REASON_LOGIN_SUCCESS = 2;
    private static final int REASON_LOGOUT = 6;
    private static final int ERR_PEER_UNREACHABLE = 3;
    private static final int ERR_NOT_LOGGED_IN = 102;

    private static final Map<String, RtmClient> peers = new ConcurrentHashMap<>();
    /**
     * Callbacks run on the main thread here, while the SDK calls them on its own threads.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        this.userId = userId;
        peers.put(userId, this);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED, REASON_LOGIN_SUCCESS);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void logout(final ResultCallback<Void> callback) {
        if (userId != null) {
            peers.remove(userId, this);
        }
        userId = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED, REASON_LOGOUT);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void sendMessageToPeer(String peerId, final RtmMessage message, final ResultCallback<Void> callback) {
        final String from = userId;
        final RtmClient peer = from == null ? null : peers.get(peerId);
        final ErrorInfo error = from == null ? new ErrorInfo(ERR_NOT_LOGGED_IN, "not logged in")
                : peer == null ? new ErrorInfo(ERR_PEER_UNREACHABLE, "peer " + peerId + " is offline") : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                    return;
                }
                peer.listener.onMessageReceived(message, from);
                callback.onSuccess(null);
            }
        });
    }
}
