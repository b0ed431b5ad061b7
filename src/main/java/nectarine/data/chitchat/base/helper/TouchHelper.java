/*
 * Converts density-independent pixels to whole device pixels, rounding to the nearest pixel.
 */
package nectarine.data.chitchat.base.helper;

import android.content.Context;

public class TouchHelper {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
