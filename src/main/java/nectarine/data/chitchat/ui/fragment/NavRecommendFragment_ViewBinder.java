/*
 * Gives ButterKnife a binder for NavRecommendFragment by building a RecommendFragmentViewBinder
 * from the target, finder and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavRecommendFragment_ViewBinder implements ViewBinder<NavRecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, NavRecommendFragment target, Object source) {
    return new RecommendFragmentViewBinder<>(target, finder, source);
  }
}
