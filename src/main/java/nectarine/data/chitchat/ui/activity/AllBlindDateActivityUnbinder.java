/*
 * Binds the one required list view of the all-appointments screen into the target on construction
 * and clears it on unbind; a second unbind throws because the target is nulled at the end.
 */
package nectarine.data.chitchat.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class AllBlindDateActivityUnbinder<T extends AllBlindDateActivity> implements Unbinder {
  protected T target;

  public AllBlindDateActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.list = null;

    this.target = null;
  }
}
