/*
 * Binds a GrabChatActivity by constructing a GrabChatActivityBinding on the same arguments and
 * returning it as the Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GrabChatActivity_ViewBinder implements ViewBinder<GrabChatActivity> {
  @Override
  public Unbinder bind(Finder finder, GrabChatActivity target, Object source) {
    return new GrabChatActivityBinding<>(target, finder, source);
  }
}
