/*
 * Fills the view fields of a DynamicDetailsActivity from its layout and later empties them again.
 * The constructor looks up each view by resource id through the Finder and stores it in the
 * matching activity field. unbind nulls the same fields and then forgets the activity, so
 * construction must come first, and unbind may run only once before it throws
 * IllegalStateException. No click listeners are attached here, so unbinding only drops references.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class DynamicDetailsActivityUnbinder<T extends DynamicDetailsActivity> implements Unbinder {
  /**
   * The bound activity. It stays non-null until unbind, where its null value then marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * Every id must exist in the source tree with the stated type; the first one that is absent or
   * of the wrong type makes ButterKnife throw IllegalStateException, naming the quoted field, and
   * the fields after it stay unset.
   */
  public DynamicDetailsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    // Several fields are named differently from their ids: viewPager from vp, scrollView from
    // comment_scroll, tvNumber from tv_number and topInfo from top_info. A layout id rename must
    // be matched here.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
    target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
    target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
    target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    target.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    // likeIcon and likeIcons are two separate ImageViews, from like_icon and like_icon_s.
    target.likeIcons = finder.findRequiredViewAsType(source, R.id.like_icon_s, "field 'likeIcons'", ImageView.class);
    target.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
    target.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
    target.tvWriteBefore = finder.findRequiredViewAsType(source, R.id.tv_write_vip_before, "field 'tvWriteBefore'", TextView.class);
    // tvWriteEd is an EditText despite its prefix, while tvWriteBefore and tvWriteEdButCommented
    // are TextViews; each cast is checked against the class given.
    target.tvWriteEd = finder.findRequiredViewAsType(source, R.id.tv_write_vip_ed, "field 'tvWriteEd'", EditText.class);
    target.tvWriteEdButCommented = finder.findRequiredViewAsType(source, R.id.tv_write_vip_ed_but_commented, "field 'tvWriteEdButCommented'", TextView.class);
    target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
    target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind, because the target field is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After these assignments, activity code that reads any of these fields sees null.
    target.topic = null;
    target.time = null;
    target.photo = null;
    target.viewPager = null;
    target.scrollView = null;
    target.name = null;
    target.onlyOneImage = null;
    target.play = null;
    target.tvNumber = null;
    target.back = null;
    target.topInfo = null;
    target.fl_dynamic_photo = null;
    target.commentRecycler = null;
    target.likeIcon = null;
    target.likeIcons = null;
    target.likeNum = null;
    target.llLiked = null;
    target.tvWriteBefore = null;
    target.tvWriteEd = null;
    target.tvWriteEdButCommented = null;
    target.tvCommentNum = null;
    target.comment = null;

    // Cleared only after all the fields, so the guard above catches any later call.
    this.target = null;
  }
}
