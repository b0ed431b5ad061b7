/*
 * Creates a RealAnchorDetailActivityUnbinder, whose constructor does all the binding at once; the
 * returned Unbinder later releases it.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RealAnchorDetailActivity_ViewBinder implements ViewBinder<RealAnchorDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, RealAnchorDetailActivity target, Object source) {
    return new RealAnchorDetailActivityUnbinder<>(target, finder, source);
  }
}
