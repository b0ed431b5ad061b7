/*
 * Binds a ChatPeopleDetailActivity by constructing ChatPeopleDetailActivityUnbinder, which fills
 * the fields at once, and returns it as the Unbinder to call later.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPeopleDetailActivity_ViewBinder implements ViewBinder<ChatPeopleDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatPeopleDetailActivity target, Object source) {
    return new ChatPeopleDetailActivityUnbinder<>(target, finder, source);
  }
}
