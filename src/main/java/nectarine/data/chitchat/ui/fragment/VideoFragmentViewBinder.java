/*
 * Binds NavVideoFragment's videoRecycler list and its SwipeRefreshLayout by id, with no click
 * handling. unbind nulls both fields and the target, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package nectarine.data.chitchat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class VideoFragmentViewBinder<T extends NavVideoFragment> implements Unbinder {
  protected T target;

  public VideoFragmentViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Looks up and casts in one call; a missing id, or a view of another type, fails here.
    target.videoRecycler = finder.findRequiredViewAsType(source, R.id.videoRecycler, "field 'videoRecycler'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoRecycler = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
