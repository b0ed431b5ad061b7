/*
 * Binds four required views from a layout into a ChatPeopleFragment's fields and clears them
 * again. The constructor looks each view up in source by id and casts it to the field's type.
 * unbind() nulls the same fields and then drops its own target reference, so it can run only once.
 */
package nectarine.data.chitchat.ui.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import nectarine.data.chitchat.R;

public class ChatPeopleFragmentUnbinder<T extends ChatPeopleFragment> implements Unbinder {
  protected T target;

  public ChatPeopleFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appointRecycler = finder.findRequiredViewAsType(source, R.id.appointRecycler, "field 'appointRecycler'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.tvTip = finder.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.llApp = finder.findRequiredViewAsType(source, R.id.ll_app, "field 'llApp'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and fails instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appointRecycler = null;
    target.swipeRefreshLayout = null;
    target.tvTip = null;
    target.llApp = null;

    this.target = null;
  }
}
