// Stand-in for Agora Video SDK's io.agora.rtc.video.VideoCanvas (a view that renders one user's video).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(View view, int renderMode, int uid) {
    }
}
