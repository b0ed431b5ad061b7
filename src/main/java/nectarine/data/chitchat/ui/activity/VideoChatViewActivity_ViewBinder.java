/*
 * Builds a VideoChatViewActivityBinding for the target from the finder and source; that binding is
 * the returned Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoChatViewActivity_ViewBinder implements ViewBinder<VideoChatViewActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoChatViewActivity target, Object source) {
    return new VideoChatViewActivityBinding<>(target, finder, source);
  }
}
