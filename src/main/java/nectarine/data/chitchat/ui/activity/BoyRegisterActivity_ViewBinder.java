/*
 * Connects BoyRegisterActivity to ButterKnife binding: bind passes the target, finder and source
 * to a new BoyRegisterActivityUnbinder and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BoyRegisterActivity_ViewBinder implements ViewBinder<BoyRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, BoyRegisterActivity target, Object source) {
    return new BoyRegisterActivityUnbinder<>(target, finder, source);
  }
}
