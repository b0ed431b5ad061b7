/*
 * A popup that shows the recording tip from the popup_record_tip layout. It has its own methods
 * for the hint position, the blinking icon and the seconds shown on a ProgressBar. reset puts the
 * hint and progress back to their start.
 */
package nectarine.data.chitchat.ui.weight.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import nectarine.data.chitchat.R;

/**
 * The recording tip: a blinking microphone, the seconds recorded and a hint that reads
 * "slide up to cancel" (position 0) or "release to cancel" (position 1).
 */
public class TipPopupWindow extends PopupWindow {
    private ImageView icon;
    private TextView text;
    private ProgressBar progress;

    public TipPopupWindow(Context context) {
        // Inflated with no parent and sized to wrap its content.
        super(LayoutInflater.from(context).inflate(R.layout.popup_record_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon = getContentView().findViewById(R.id.record_tip_icon);
        text = getContentView().findViewById(R.id.record_tip_text);
        progress = getContentView().findViewById(R.id.record_tip_progress);
    }

    public void setPosition(int position) {
        // position indexes the record_tips string array, so it must be a valid index into that
        // array.
        text.setText(text.getResources().getStringArray(R.array.record_tips)[position]);
    }

    public void startAnimation() {
        // Fades from full to 30% opacity over 500 ms and reverses forever, so one blink takes one
        // second.
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.3F);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        icon.startAnimation(animation);
    }

    public void stopAnimation() {
        // Stops the blink and returns the icon to its normal look.
        icon.clearAnimation();
    }

    public void setProgress(int seconds) {
        // The value is in seconds, drawn against the ProgressBar's maximum from the layout.
        progress.setProgress(seconds);
    }

    public void reset() {
        // Returns to the first hint and zero progress before a new recording.
        setPosition(0);
        progress.setProgress(0);
    }
}
