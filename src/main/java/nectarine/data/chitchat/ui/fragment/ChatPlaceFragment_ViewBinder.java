/*
 * Butter Knife ViewBinder for ChatPlaceFragment: bind builds and returns a
 * ChatPlaceFragmentUnbinder from the target, finder and source. The caller keeps that Unbinder to
 * release the bindings later.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPlaceFragment_ViewBinder implements ViewBinder<ChatPlaceFragment> {
  @Override
  public Unbinder bind(Finder finder, ChatPlaceFragment target, Object source) {
    return new ChatPlaceFragmentUnbinder<>(target, finder, source);
  }
}
