/*
 * Supplies ButterKnife's binder for NavSelectChatFragment by creating a
 * SelectChatFragmentViewBinder for the target, finder and source.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavSelectChatFragment_ViewBinder implements ViewBinder<NavSelectChatFragment> {
  @Override
  public Unbinder bind(final Finder finder, final NavSelectChatFragment target, Object source) {
    return new SelectChatFragmentViewBinder<>(target, finder, source);
  }
}
