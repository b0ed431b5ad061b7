/*
 * Implements ButterKnife's ViewBinder for NavDynamicFragment by returning a
 * NavDynamicFragmentUnbinder built from the target, finder and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavDynamicFragment_ViewBinder implements ViewBinder<NavDynamicFragment> {
  @Override
  public Unbinder bind(Finder finder, NavDynamicFragment target, Object source) {
    return new NavDynamicFragmentUnbinder<>(target, finder, source);
  }
}
