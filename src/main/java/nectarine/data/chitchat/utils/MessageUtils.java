/*
 * Shows text as a short toast through AppUtils.showToast.
 */
package nectarine.data.chitchat.utils;

import android.content.Context;

public class MessageUtils {
    public static void showMessage(Context context, String text) {
        AppUtils.showToast(context, text);
    }
}
