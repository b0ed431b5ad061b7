package nectarine.data.chitchat.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration: the ring of an incoming call and the short buzz of a new message.
 */
public class VibrateUtils {
    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(Context context, long[] pattern, int repeat) {
        vibrator(context).vibrate(pattern, repeat);
    }

    public static void cancel(Context context) {
        vibrator(context).cancel();
    }

    public static void vibrate(Context context, long milliseconds) {
        vibrator(context).vibrate(milliseconds);
    }
}
