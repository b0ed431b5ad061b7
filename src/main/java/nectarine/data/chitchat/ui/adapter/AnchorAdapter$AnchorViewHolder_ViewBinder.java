/*
 * Butter Knife view binder for AnchorAdapter.AnchorViewHolder: bind returns a new
 * AnchorViewHolderUnbinder built from the target holder, finder and source.
 */
package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorAdapter$AnchorViewHolder_ViewBinder implements ViewBinder<AnchorAdapter.AnchorViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AnchorAdapter.AnchorViewHolder target, Object source) {
    return new AnchorViewHolderUnbinder<>(target, finder, source);
  }
}
