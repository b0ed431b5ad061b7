/*
 * ButterKnife binder for LoginSelectActivity; bind returns a new LoginSelectActivityUnbinder built
 * from the target activity, finder and source object.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginSelectActivity_ViewBinder implements ViewBinder<LoginSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginSelectActivity target, Object source) {
    return new LoginSelectActivityUnbinder<>(target, finder, source);
  }
}
