/*
 * Binds the fifteen views of a DynamicAdapter.RecommendViewHolder row to its fields and later
 * clears them. The constructor looks each view up by id in source through the Finder and writes it
 * to the matching field of target. unbind sets every field and the stored target to null.
 * Construction must come before unbind, and unbind can succeed only once.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class RecommendViewHolder_ViewBinding<T extends DynamicAdapter.RecommendViewHolder> implements Unbinder {
  protected T target;

  public RecommendViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", TextView.class);
    target.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
    target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
    target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
    target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
    target.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling each field drops the holder's references to the row's views.
    target.fl_dynamic_photo = null;
    target.photo = null;
    target.name = null;
    target.time = null;
    target.mAttention = null;
    target.topic = null;
    target.onlyOneImage = null;
    target.play = null;
    target.likeIcon = null;
    target.likeNum = null;
    target.comment = null;
    target.topInfo = null;
    target.tvNumber = null;
    target.tvSayHi = null;
    target.llLiked = null;

    // Clearing target is what makes a later unbind call fail.
    this.target = null;
  }
}
