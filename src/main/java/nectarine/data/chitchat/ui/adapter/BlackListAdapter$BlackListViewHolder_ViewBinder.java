/*
 * Butter Knife view binder for BlackListAdapter.BlackListViewHolder: bind returns a new
 * BlackListViewHolderUnbinder built from the target holder, finder and source.
 */
package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListAdapter$BlackListViewHolder_ViewBinder implements ViewBinder<BlackListAdapter.BlackListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BlackListAdapter.BlackListViewHolder target, Object source) {
    return new BlackListViewHolderUnbinder<>(target, finder, source);
  }
}
