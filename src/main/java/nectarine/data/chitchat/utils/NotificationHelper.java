/*
 * Posts a high-importance chat notification that opens the given Intent when tapped. The Class
 * overload builds the Intent for an activity class, and showCallNotification forwards its
 * arguments unchanged, so every path ends in the Intent version. That version makes sure the
 * channel exists and keys both the PendingIntent and the notification by the hash of the sender
 * id.
 */
package nectarine.data.chitchat.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import nectarine.data.chitchat.R;

/**
 * Notifications for messages and calls that arrive while the app is in the background; one per
 * sender id, opening the given screen.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "chat";

    public static void showNotification(Context context, String id, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every call from Android O on; creating a channel that already exists
            // leaves the importance the user has set for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The id hash serves as both request code and notification id, so a new message from the
        // same sender replaces the earlier notification and, with FLAG_UPDATE_CURRENT, its intent
        // extras. Two ids with equal hashes share one slot. FLAG_IMMUTABLE is required from
        // Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    public static void showNotification(Context context, String id, String title, String content, Class<?> target) {
        showNotification(context, id, title, content, new Intent(context, target));
    }

    public static void showCallNotification(Context context, String id, String name, String content, Intent intent) {
        showNotification(context, id, name, content, intent);
    }
}
