/*
 * Supplies ButterKnife's binder for NavVideoFragment by creating a VideoFragmentViewBinder for the
 * target, finder and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavVideoFragment_ViewBinder implements ViewBinder<NavVideoFragment> {
  @Override
  public Unbinder bind(final Finder finder, final NavVideoFragment target, Object source) {
    return new VideoFragmentViewBinder<>(target, finder, source);
  }
}
