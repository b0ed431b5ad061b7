/*
 * Behaves exactly as a plain FrameLayout; the two-argument constructor lets layout XML inflate it.
 */
package nectarine.data.chitchat.ijkplayer.adatper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the video list screen.
 */
public class VideoListLayout extends FrameLayout {

    public VideoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
