package nectarine.data.chitchat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by HomeActivity; asks the system to keep the app's process running.
 */
public class HeartService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
