/*
 * ButterKnife binder for KefuActivity; bind returns a new KefuActivityUnbinder built from the
 * target activity, finder and source object.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KefuActivity_ViewBinder implements ViewBinder<KefuActivity> {
  @Override
  public Unbinder bind(Finder finder, KefuActivity target, Object source) {
    return new KefuActivityUnbinder<>(target, finder, source);
  }
}
