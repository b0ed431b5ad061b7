/*
 * Implements ButterKnife's ViewBinder for NavMessageFragment by returning a
 * NavMessageFragmentUnbinder built from the target, finder and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavMessageFragment_ViewBinder implements ViewBinder<NavMessageFragment> {
  @Override
  public Unbinder bind(Finder finder, NavMessageFragment target, Object source) {
    return new NavMessageFragmentUnbinder<>(target, finder, source);
  }
}
