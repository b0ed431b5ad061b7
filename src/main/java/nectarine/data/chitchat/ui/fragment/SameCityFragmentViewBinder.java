/*
 * Binds SameCityFragment's RecyclerView (rv) and a SmartRefreshLayout from the smartrefresh
 * library into the fragment. unbind clears both fields and the target, and a second call throws
 * IllegalStateException.
 */
package nectarine.data.chitchat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import nectarine.data.chitchat.R;

public class SameCityFragmentViewBinder<T extends SameCityFragment> implements Unbinder {
  protected T target;

  public SameCityFragmentViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRv = finder.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // Here refresh_layout must be a SmartRefreshLayout, unlike the SwipeRefreshLayout the
    // recommend and video binders expect under the same id; the cast fails otherwise.
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
