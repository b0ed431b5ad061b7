/*
 * Butter Knife ViewBinder for ChatPeopleFragment: bind builds and returns a
 * ChatPeopleFragmentUnbinder from the target, finder and source. The caller keeps that Unbinder to
 * release the bindings later.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPeopleFragment_ViewBinder implements ViewBinder<ChatPeopleFragment> {
  @Override
  public Unbinder bind(Finder finder, ChatPeopleFragment target, Object source) {
    return new ChatPeopleFragmentUnbinder<>(target, finder, source);
  }
}
