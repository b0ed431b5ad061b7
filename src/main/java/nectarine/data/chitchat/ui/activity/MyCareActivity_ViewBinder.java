/*
 * ButterKnife binder for MyCareActivity; bind passes target, finder and source to a new
 * MyCareActivityUnbinder and returns it.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCareActivity_ViewBinder implements ViewBinder<MyCareActivity> {
  @Override
  public Unbinder bind(Finder finder, MyCareActivity target, Object source) {
    return new MyCareActivityUnbinder<>(target, finder, source);
  }
}
