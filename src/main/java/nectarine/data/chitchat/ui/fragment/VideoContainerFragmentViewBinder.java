/*
 * Wires VideoContainerFragment's layout. The container LinearLayout and three IjkVideoView players
 * go into fragment fields, while the frames fl_video_1, fl_video_2 and fl_video_3 are bound for
 * clicks only, each forwarding to the fragment's onClick(View). The frames are kept in private
 * fields because the fragment holds no reference to them and unbind must detach their listeners.
 * unbind clears the four fragment fields, then the three listeners, then the target, and it throws
 * if already called.
 */
package nectarine.data.chitchat.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ijkplayer.media.IjkVideoView;

public class VideoContainerFragmentViewBinder<T extends VideoContainerFragment> implements Unbinder {
  protected T target;

  private View videoFrame1View;

  private View videoFrame2View;

  private View videoFrame3View;

  public VideoContainerFragmentViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'mLinearLayout'", LinearLayout.class);
    // Each player is looked up and cast to IjkVideoView in one call; a view of another type under
    // video1, video2 or video3 fails here.
    target.mVideoView1 = finder.findRequiredViewAsType(source, R.id.video1, "field 'mVideoView1'", IjkVideoView.class);
    target.mVideoView2 = finder.findRequiredViewAsType(source, R.id.video2, "field 'mVideoView2'", IjkVideoView.class);
    target.mVideoView3 = finder.findRequiredViewAsType(source, R.id.video3, "field 'mVideoView3'", IjkVideoView.class);
    // The click is registered on the frame view, not on the IjkVideoView fields, so onClick must
    // tell the three frames apart by the view it receives, for example by its id.
    view = finder.findRequiredView(source, R.id.fl_video_1, "method 'onClick'");
    videoFrame1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_video_2, "method 'onClick'");
    videoFrame2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_video_3, "method 'onClick'");
    videoFrame3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeated call throws here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLinearLayout = null;
    target.mVideoView1 = null;
    target.mVideoView2 = null;
    target.mVideoView3 = null;

    // Removing each listener releases the fragment that the anonymous listener captured.
    videoFrame1View.setOnClickListener(null);
    videoFrame1View = null;
    videoFrame2View.setOnClickListener(null);
    videoFrame2View = null;
    videoFrame3View.setOnClickListener(null);
    videoFrame3View = null;

    this.target = null;
  }
}
