/*
 * Binds MyWantActivity's views by handing the target, finder and source to MyWantActivityUnbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyWantActivity_ViewBinder implements ViewBinder<MyWantActivity> {
  @Override
  public Unbinder bind(Finder finder, MyWantActivity target, Object source) {
    return new MyWantActivityUnbinder<>(target, finder, source);
  }
}
