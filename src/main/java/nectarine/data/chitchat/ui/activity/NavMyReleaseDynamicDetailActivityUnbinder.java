/*
 * Stores nine required views of NavMyReleaseDynamicDetailActivity in its fields: two
 * RecyclerViews, two ImageViews and five TextViews. unbind clears them again. No listener is
 * attached, not even to the back image, so unbind only nulls the fields and the target; the null
 * target makes a second unbind throw.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class NavMyReleaseDynamicDetailActivityUnbinder<T extends NavMyReleaseDynamicDetailActivity> implements Unbinder {
  protected T target;

  public NavMyReleaseDynamicDetailActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the given class, naming the
    // field from the quoted string.
    target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
    target.ivDynamicPhoto = finder.findRequiredViewAsType(source, R.id.ivDynamicPhoto, "field 'ivDynamicPhoto'", ImageView.class);
    target.tvDynamicName = finder.findRequiredViewAsType(source, R.id.tvDynamicName, "field 'tvDynamicName'", TextView.class);
    target.tvDynamicAge = finder.findRequiredViewAsType(source, R.id.tvDynamicAge, "field 'tvDynamicAge'", TextView.class);
    target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tvDynamicContent = finder.findRequiredViewAsType(source, R.id.tvDynamicContent, "field 'tvDynamicContent'", TextView.class);
    // Field and id differ here: the view with id time goes into tvTime.
    target.tvTime = finder.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled as the final step, so this check rejects any call after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.dynamicRecycler = null;
    target.ivDynamicPhoto = null;
    target.tvDynamicName = null;
    target.tvDynamicAge = null;
    target.tv_number = null;
    target.tvDynamicContent = null;
    target.tvTime = null;
    target.commentRecycler = null;
    target.back = null;

    this.target = null;
  }
}
