/*
 * Binds MyDynamicActivity's message list and its pull-to-refresh layout, and gives a back view a
 * debounced click that goes to the activity's onClick. unbind, allowed once, nulls the two fields
 * and removes that listener.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class MyDynamicActivityUnbinder<T extends MyDynamicActivity> implements Unbinder {
  protected T target;

  /**
   * Only reference to the back view, which has no activity field; unbind uses it to remove the
   * listener.
   */
  private View backView;

  public MyDynamicActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
