/*
 * A bound service which, on bind, connects a WebSocket for the current user id and starts a
 * background thread that pings it every three seconds. Unbinding clears the running flag and ends
 * the loop.
 */
package nectarine.data.chitchat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;

public class MySocketService extends Service {
    /**
     * Volatile so that the write made by onUnbind is seen by the heartbeat thread.
     */
    private volatile boolean running = true;
    private Thread heartbeatThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (running) {
                try {
                    // Sleeps first, so the first ping comes about three seconds after onBind. An
                    // interrupt is only printed, and the loop goes on to ping.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendHeartbeat();
            }
        }
    });

    private WebSocketHandler webSocketClient;

    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The thread starts before the socket is created, but its first ping waits for the
        // three-second sleep, by which time webSocketClient has been assigned.
        heartbeatThread.start();
        webSocketClient = WebSocketHandler.getInstance("wss://server.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getContext()));
        webSocketClient.connect();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A thread already asleep still wakes and sends one more ping before it sees the flag and
        // exits.
        running = false;
        heartbeatThread = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void sendHeartbeat() {
        webSocketClient.sendPing();
    }
}
