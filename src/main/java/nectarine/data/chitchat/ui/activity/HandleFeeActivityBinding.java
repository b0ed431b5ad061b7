/*
 * Binds a HandleFeeActivity's RecyclerView field and routes clicks from a back view and a fee view
 * to the target's onClick; unbind reverses this once. The clickable views are kept only in this
 * binder, not on the target, so these references are how unbind reaches them.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class HandleFeeActivityBinding<T extends HandleFeeActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View feeHandleView;

  public HandleFeeActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if freeRecycler's id is absent or its view is not a RecyclerView, before any listener
    // is set.
    target.freeRecycler = finder.findRequiredViewAsType(source, R.id.freeRecycler, "field 'freeRecycler'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fee_handle, "method 'onClick'");
    feeHandleView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.freeRecycler = null;

    // Listeners are removed before the references are dropped, so no later click can reach the
    // now-unbound target.
    backView.setOnClickListener(null);
    backView = null;
    feeHandleView.setOnClickListener(null);
    feeHandleView = null;

    this.target = null;
  }
}
