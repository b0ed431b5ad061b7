/*
 * Binds the single videoListLayout field of a VideoListActivity to the VideoListLayout with that
 * id in source, and clears it once in unbind.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ijkplayer.adatper.VideoListLayout;

public class VideoListActivityBinding<T extends VideoListActivity> implements Unbinder {
  protected T target;

  public VideoListActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.videoListLayout = finder.findRequiredViewAsType(source, R.id.video_list_layout, "field 'videoListLayout'", VideoListLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.videoListLayout = null;

    this.target = null;
  }
}
