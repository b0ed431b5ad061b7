/*
 * Turns touches on a button into four recording callbacks. ACTION_DOWN starts recording; moves
 * that cross a line one button height above the top switch between will-cancel and continue;
 * ACTION_UP or ACTION_CANCEL stops it. willCancel remembers which side of that line the finger is
 * on, so each crossing is reported only once.
 */
package nectarine.data.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Press to record: pressing starts, sliding up above the button asks to cancel, sliding back
 * continues, lifting the finger stops.
 */
public class RecordAudioButton extends AppCompatButton {
    private VoiceButtonCallback callback;
    private boolean willCancel;

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface VoiceButtonCallback {
        void onStartRecord();

        void onWillCancelRecord();

        void onStopRecord();

        void onContinueRecord();
    }

    public void setOnVoiceButtonCallBack(VoiceButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                willCancel = false;
                // A callback must be set before the first touch, because none of these calls
                // checks for null.
                callback.onStartRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is measured from the button's top: with a height of 120 px, y = -130 is
                // outside and y = -100 is not.
                boolean outside = event.getY() < -getHeight();
                if (outside != willCancel) {
                    willCancel = outside;
                    if (outside) {
                        callback.onWillCancelRecord();
                    } else {
                        callback.onContinueRecord();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also stops the recording, so a parent that takes over the touch
            // ends it.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                callback.onStopRecord();
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this view after DOWN.
        return true;
    }
}
