/*
 * Butter Knife binder for the weekly rank header holder: bind passes target, finder and source to
 * a new HeaderBinder and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyRankAdapter$HeaderHolder_ViewBinder implements ViewBinder<WeeklyRankAdapter.HeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, WeeklyRankAdapter.HeaderHolder target, Object source) {
    return new HeaderBinder<>(target, finder, source);
  }
}
