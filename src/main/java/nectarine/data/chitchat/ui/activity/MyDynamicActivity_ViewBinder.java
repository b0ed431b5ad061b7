/*
 * ButterKnife binder for MyDynamicActivity; bind passes target, finder and source to a new
 * MyDynamicActivityUnbinder and returns it.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDynamicActivity_ViewBinder implements ViewBinder<MyDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, MyDynamicActivity target, Object source) {
    return new MyDynamicActivityUnbinder<>(target, finder, source);
  }
}
