/*
 * Butter Knife ViewBinder for NavAppointFragment: bind builds and returns a
 * NavAppointFragmentUnbinder from the target, finder and source. The caller keeps that Unbinder to
 * release the bindings later.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavAppointFragment_ViewBinder implements ViewBinder<NavAppointFragment> {
  @Override
  public Unbinder bind(Finder finder, NavAppointFragment target, Object source) {
    return new NavAppointFragmentUnbinder<>(target, finder, source);
  }
}
