/*
 * Binds a GirlRegisterActivity by constructing a GirlRegisterActivityBinding on the target, finder
 * and source, and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GirlRegisterActivity_ViewBinder implements ViewBinder<GirlRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, GirlRegisterActivity target, Object source) {
    return new GirlRegisterActivityBinding<>(target, finder, source);
  }
}
