/*
 * Binds the views of NavMyReleaseDynamicDetailActivity by passing its target, finder and source to
 * NavMyReleaseDynamicDetailActivityUnbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavMyReleaseDynamicDetailActivity_ViewBinder implements ViewBinder<NavMyReleaseDynamicDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, NavMyReleaseDynamicDetailActivity target, Object source) {
    return new NavMyReleaseDynamicDetailActivityUnbinder<>(target, finder, source);
  }
}
