/*
 * Builds a VideoListActivityBinding for the target from the finder and source; that binding is the
 * returned Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoListActivity_ViewBinder implements ViewBinder<VideoListActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoListActivity target, Object source) {
    return new VideoListActivityBinding<>(target, finder, source);
  }
}
