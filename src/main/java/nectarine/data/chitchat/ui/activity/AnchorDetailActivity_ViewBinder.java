/*
 * ButterKnife binder for AnchorDetailActivity: bind wraps the target, finder and source in an
 * AnchorDetailActivityUnbinder and returns it.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorDetailActivity_ViewBinder implements ViewBinder<AnchorDetailActivity> {
  @Override public Unbinder bind(Finder finder, AnchorDetailActivity target, Object source) {
    return new AnchorDetailActivityUnbinder<>(target, finder, source);
  }
}
