/*
 * Supplies ButterKnife's binder for SameCityFragment by creating a SameCityFragmentViewBinder for
 * the target, finder and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SameCityFragment_ViewBinder implements ViewBinder<SameCityFragment> {
  @Override
  public Unbinder bind(final Finder finder, final SameCityFragment target, Object source) {
    return new SameCityFragmentViewBinder<>(target, finder, source);
  }
}
