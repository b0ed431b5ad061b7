/*
 * Binds a DynamicDetailsActivity by constructing DynamicDetailsActivityUnbinder, which fills its
 * fields at once, and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicDetailsActivity_ViewBinder implements ViewBinder<DynamicDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, DynamicDetailsActivity target, Object source) {
    return new DynamicDetailsActivityUnbinder<>(target, finder, source);
  }
}
