package nectarine.data.chitchat.config;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    private KeyboardListener listener;
    private View rootView;
    int previousHeight;

    public KeyboardHeightWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.height();
                System.out.println("" + displayHeight);
                if (previousHeight != 0) {
                    if (previousHeight == displayHeight) return;
                    else if (previousHeight - displayHeight > 200) {//currentHeight < previousHeight - 200
                        //键盘弹起
                        if (listener != null) {
                            listener.onKeyboardShown(previousHeight-displayHeight);
                        }

                    } else if (displayHeight - previousHeight > 200) {
                        //键盘收回
                        if (listener != null) {
                            listener.onKeyboardHidden(displayHeight-previousHeight);
                        }

                    } else return;
                }


                previousHeight = displayHeight;
            }
        });
    }

    public static void register(Activity activity, KeyboardListener listener) {
        new KeyboardHeightWatcher(activity).setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }
}
