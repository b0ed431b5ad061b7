/*
 * Binds the recommend list's RecyclerView (rv_msg) and its SwipeRefreshLayout (refresh_layout)
 * into NavRecommendFragment. Neither view gets a click listener, so unbind only clears the two
 * fields and the target, and it throws if called twice.
 */
package nectarine.data.chitchat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class RecommendFragmentViewBinder<T extends NavRecommendFragment> implements Unbinder {
  protected T target;

  public RecommendFragmentViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if rv_msg is missing or is not a RecyclerView, since the lookup and the cast happen
    // in one call.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
