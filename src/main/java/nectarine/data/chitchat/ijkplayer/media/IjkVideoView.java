package nectarine.data.chitchat.ijkplayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view, playing through Android's own MediaPlayer.
 */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts playback as soon as the video set by setVideoURI is prepared.
     */
    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            start();
        }
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
    }
}
