/*
 * ButterKnife binder for AllBlindDateActivity: bind wraps the target, finder and source in an
 * AllBlindDateActivityUnbinder and returns it.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllBlindDateActivity_ViewBinder implements ViewBinder<AllBlindDateActivity> {
  @Override public Unbinder bind(Finder finder, AllBlindDateActivity target, Object source) {
    return new AllBlindDateActivityUnbinder<>(target, finder, source);
  }
}
