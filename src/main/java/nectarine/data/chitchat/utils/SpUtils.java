/*
 * Reads and writes values in the private SharedPreferences file "config". Each typed getter and
 * putter opens the file through sp. get and put choose the typed call by the runtime class of the
 * value, so callers can store a Boolean, Integer or String without naming its type. Every put ends
 * with apply, which writes to disk asynchronously.
 */
package nectarine.data.chitchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. get/put choose the typed call by the class of the value.
 */
public class SpUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        if (defValue instanceof Boolean) {
            // The default decides the stored type, so a Boolean default is read with getBoolean.
            return (T) (Boolean) getBoolean(context, key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return (T) (Integer) getInt(context, key, (Integer) defValue);
        }
        // Any other default counts as a String: a null default also ends here, while a Long or
        // Float default throws ClassCastException on this cast.
        return (T) getString(context, key, (String) defValue);
    }

    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else {
            // Other types are stored as text, so put(key, 5L) stores "5", which must then be read
            // back with a String default.
            putString(context, key, String.valueOf(value));
        }
    }
}
