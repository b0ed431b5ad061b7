/*
 * Gives ButterKnife the binder for WeeklyChartFragment by constructing a
 * WeeklyChartFragmentViewBinder for the target and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyChartFragment_ViewBinder implements ViewBinder<WeeklyChartFragment> {
  @Override
  public Unbinder bind(final Finder finder, final WeeklyChartFragment target, Object source) {
    return new WeeklyChartFragmentViewBinder<>(target, finder, source);
  }
}
