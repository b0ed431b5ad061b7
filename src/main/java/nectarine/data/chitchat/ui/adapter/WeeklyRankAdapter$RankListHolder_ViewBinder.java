/*
 * Butter Knife binder for a weekly rank row holder: bind passes target, finder and source to a new
 * RankListBinder and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyRankAdapter$RankListHolder_ViewBinder implements ViewBinder<WeeklyRankAdapter.RankListHolder> {
  @Override
  public Unbinder bind(Finder finder, WeeklyRankAdapter.RankListHolder target, Object source) {
    return new RankListBinder<>(target, finder, source);
  }
}
