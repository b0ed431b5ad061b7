/*
 * Binds the photo image and the name text of a BlackListAdapter.BlackListViewHolder by resource
 * id. unbind clears both fields and then target, so calling unbind a second time throws
 * IllegalStateException.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class BlackListViewHolderUnbinder<T extends BlackListAdapter.BlackListViewHolder> implements Unbinder {
  protected T target;

  public BlackListViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.photo = null;
    target.name = null;

    this.target = null;
  }
}
