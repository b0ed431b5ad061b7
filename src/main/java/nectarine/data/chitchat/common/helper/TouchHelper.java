/*
 * The check runs only when a finger first goes down, so moves and releases never close the
 * keyboard. Each listed view's on-screen rectangle is tested against the raw touch point, and the
 * first hit returns early. An empty list behaves like null: every down touch hides the keyboard.
 */
package nectarine.data.chitchat.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Hides the soft keyboard when a touch goes down outside the given views (a null list means
 * outside everything). Called from dispatchTouchEvent.
 */
public class TouchHelper {

    public static void dispatchTouch(Activity activity, MotionEvent ev, List<View> views) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        if (views != null) {
            for (View view : views) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Edges are inclusive and in screen coordinates. For example, a view at (100, 200)
                // of size 50×40 keeps the keyboard open for a touch at raw (150, 240), which is
                // exactly its bottom-right corner.
                if (ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + view.getWidth()
                        && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + view.getHeight()) {
                    return;
                }
            }
        }
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token hides the keyboard for the whole window, whichever field
        // currently holds focus.
        im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Passes straight through to dispatchTouch with the same arguments.
     */
    public static void handleTouchEvent(Activity activity, MotionEvent ev, List<View> views) {
        dispatchTouch(activity, ev, views);
    }
}
