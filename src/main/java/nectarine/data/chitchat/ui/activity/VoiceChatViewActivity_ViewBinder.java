/*
 * Butter Knife entry point for VoiceChatViewActivity: bind passes the target, finder and source to
 * a new VoiceChatViewActivityBinding and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoiceChatViewActivity_ViewBinder implements ViewBinder<VoiceChatViewActivity> {
  @Override
  public Unbinder bind(Finder finder, VoiceChatViewActivity target, Object source) {
    return new VoiceChatViewActivityBinding<>(target, finder, source);
  }
}
