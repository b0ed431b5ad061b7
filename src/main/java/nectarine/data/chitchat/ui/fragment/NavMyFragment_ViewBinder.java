/*
 * Gives ButterKnife a binder for NavMyFragment by building a MyFragmentViewBinder from the target,
 * finder and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavMyFragment_ViewBinder implements ViewBinder<NavMyFragment> {
  @Override
  public Unbinder bind(Finder finder, NavMyFragment target, Object source) {
    return new MyFragmentViewBinder<>(target, finder, source);
  }
}
