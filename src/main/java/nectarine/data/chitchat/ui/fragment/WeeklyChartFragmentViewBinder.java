/*
 * Binds WeeklyChartFragment's single RecyclerView from recycler_view. unbind nulls that field and
 * the target, so a repeated unbind throws IllegalStateException rather than doing nothing.
 */
package nectarine.data.chitchat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class WeeklyChartFragmentViewBinder<T extends WeeklyChartFragment> implements Unbinder {
  protected T target;

  public WeeklyChartFragmentViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Reads the field once, so the check and the clear use the same value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
