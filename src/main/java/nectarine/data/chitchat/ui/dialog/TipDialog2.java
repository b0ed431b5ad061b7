/*
 * Builds an IjkVideoView in code, stretches it over the whole dialog window, points it at the URL
 * and starts it, then ties stopping playback to the dialog's dismissal.
 */
package nectarine.data.chitchat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ijkplayer.media.IjkVideoView;

/**
 * Plays the video at the given URL; dismissing the dialog stops it.
 */
public class TipDialog2 extends Dialog {

    public TipDialog2(Context context, String videoUrl) {
        super(context, R.style.DialogTheme);
        final IjkVideoView videoView = new IjkVideoView(context, null);
        setContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoURI(Uri.parse(videoUrl));
        // Must follow setVideoURI: start() only marks playback as wanted, and VideoView begins
        // once the video is prepared.
        videoView.setAutoPlay(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The flag is ignored; stopPlayback releases the player so the video stops when
                // the dialog goes away.
                videoView.release(true);
            }
        });
    }
}
