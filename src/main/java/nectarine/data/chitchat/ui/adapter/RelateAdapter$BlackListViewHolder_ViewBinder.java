/*
 * Binds the views of RelateAdapter.BlackListViewHolder under ButterKnife. It delegates to
 * BlackListBinder with the target, finder and source, and returns that binder as the Unbinder.
 */
package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelateAdapter$BlackListViewHolder_ViewBinder implements ViewBinder<RelateAdapter.BlackListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RelateAdapter.BlackListViewHolder target, Object source) {
    return new BlackListBinder<>(target, finder, source);
  }
}
