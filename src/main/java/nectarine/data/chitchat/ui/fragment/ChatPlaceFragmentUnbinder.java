/*
 * Fills a ChatPlaceFragment's recycler and refresh-layout fields from source at construction and
 * nulls them in unbind(). Here the refresh layout is the AndroidX SwipeRefreshLayout, so the
 * layout must hold that type under swipeRefreshLayout.
 */
package nectarine.data.chitchat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class ChatPlaceFragmentUnbinder<T extends ChatPlaceFragment> implements Unbinder {
  protected T target;

  public ChatPlaceFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.placeRecycler = finder.findRequiredViewAsType(source, R.id.placeRecycler, "field 'placeRecycler'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target last makes this guard reject any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.placeRecycler = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
