/*
 * Binds the views of MessageAdapter.MyViewHolder under ButterKnife. It hands the target, finder
 * and source to MessageViewBinder and returns that binder as the Unbinder.
 */
package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageAdapter$MyViewHolder_ViewBinder implements ViewBinder<MessageAdapter.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MessageAdapter.MyViewHolder target, Object source) {
    return new MessageViewBinder<>(target, finder, source);
  }
}
