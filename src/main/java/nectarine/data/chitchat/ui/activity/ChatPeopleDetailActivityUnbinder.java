/*
 * Fills the view fields of a ChatPeopleDetailActivity from its layout and later empties them
 * again. The constructor looks up each view by resource id through the Finder and writes it
 * straight into the activity's field, so all of them are set once it returns. unbind sets the same
 * fields back to null and forgets the activity. The calls must come in that order, and unbind may
 * run only once: a second call finds target already null and throws IllegalStateException. No
 * listeners are attached here, so unbinding only drops view references.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class ChatPeopleDetailActivityUnbinder<T extends ChatPeopleDetailActivity> implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, which clears it and
   * later uses that null to detect a repeated unbind.
   */
  protected T target;

  /**
   * source is whatever the Finder searches for views, passed unchanged to every lookup. Every id
   * below must exist in that view tree, or construction stops at the first one that is absent.
   */
  public ChatPeopleDetailActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: if the id is not found, or the view is not of the given class,
    // ButterKnife throws IllegalStateException with the quoted description naming the field, and
    // the fields after it stay unassigned.
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.ivBgPhoto = finder.findRequiredViewAsType(source, R.id.ivBgPhoto, "field 'ivBgPhoto'", ImageView.class);
    target.tvPeopleName = finder.findRequiredViewAsType(source, R.id.tvPeopleName, "field 'tvPeopleName'", TextView.class);
    target.tvChatAge = finder.findRequiredViewAsType(source, R.id.tvChatAge, "field 'tvChatAge'", TextView.class);
    target.tvPeopleAddress = finder.findRequiredViewAsType(source, R.id.tvPeopleAddress, "field 'tvPeopleAddress'", TextView.class);
    target.tvPeopleKM = finder.findRequiredViewAsType(source, R.id.tvPeopleKM, "field 'tvPeopleKM'", TextView.class);
    target.tvReleaseTime = finder.findRequiredViewAsType(source, R.id.tvReleaseTime, "field 'tvReleaseTime'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvContentDate = finder.findRequiredViewAsType(source, R.id.tvContentDate, "field 'tvContentDate'", TextView.class);
    target.tvContentAddress = finder.findRequiredViewAsType(source, R.id.tvContentAddress, "field 'tvContentAddress'", TextView.class);
    target.llComment = finder.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    target.commissionRelayout = finder.findRequiredViewAsType(source, R.id.commissionRelayout, "field 'commissionRelayout'", RelativeLayout.class);
    target.tvSeeNum = finder.findRequiredViewAsType(source, R.id.tvSeeNum, "field 'tvSeeNum'", TextView.class);
    target.llOne = finder.findRequiredViewAsType(source, R.id.llOne, "field 'llOne'", LinearLayout.class);
    target.llTwo = finder.findRequiredViewAsType(source, R.id.llTwo, "field 'llTwo'", LinearLayout.class);
    target.tvCancleChat = finder.findRequiredViewAsType(source, R.id.tvCancleChat, "field 'tvCancleChat'", TextView.class);
    target.llAnswer = finder.findRequiredViewAsType(source, R.id.llAnswer, "field 'llAnswer'", LinearLayout.class);
    target.tvAnswer = finder.findRequiredViewAsType(source, R.id.tvAnswer, "field 'tvAnswer'", TextView.class);
    target.tvCommissionNum = finder.findRequiredViewAsType(source, R.id.tvCommissionNum, "field 'tvCommissionNum'", TextView.class);
    target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
    // The RecyclerView is only stored here; this class attaches no layout manager or adapter to
    // it.
    target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    target.inputContainer = finder.findRequiredViewAsType(source, R.id.inputContainer, "field 'inputContainer'", RelativeLayout.class);
    target.msg_edit = finder.findRequiredViewAsType(source, R.id.msg_edit, "field 'msg_edit'", EditText.class);
    target.msg_send = finder.findRequiredViewAsType(source, R.id.msg_send, "field 'msg_send'", Button.class);
    target.image_1 = finder.findRequiredViewAsType(source, R.id.image_1, "field 'image_1'", ImageView.class);
    target.image_2 = finder.findRequiredViewAsType(source, R.id.image_2, "field 'image_2'", ImageView.class);
    target.image_3 = finder.findRequiredViewAsType(source, R.id.image_3, "field 'image_3'", ImageView.class);
    target.image_4 = finder.findRequiredViewAsType(source, R.id.image_4, "field 'image_4'", ImageView.class);
    target.image_5 = finder.findRequiredViewAsType(source, R.id.image_5, "field 'image_5'", ImageView.class);
    // The field scrollView is filled from the id comment_scroll, so the field name and the id
    // differ; renaming either side means changing this line.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and every clear below use one reference.
    T target = this.target;
    // Guards against a second unbind: the field is nulled at the end of the first call, so a
    // repeat fails here instead of writing nulls into an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields lets the activity drop its references to the view tree; any activity code
    // that reads these fields after unbind sees null.
    target.ivLeft = null;
    target.ivPhoto = null;
    target.ivBgPhoto = null;
    target.tvPeopleName = null;
    target.tvChatAge = null;
    target.tvPeopleAddress = null;
    target.tvPeopleKM = null;
    target.tvReleaseTime = null;
    target.tvContent = null;
    target.tvContentDate = null;
    target.tvContentAddress = null;
    target.llComment = null;
    target.commissionRelayout = null;
    target.tvSeeNum = null;
    target.llOne = null;
    target.llTwo = null;
    target.tvCancleChat = null;
    target.llAnswer = null;
    target.tvAnswer = null;
    target.tvCommissionNum = null;
    target.tvCommentNum = null;
    target.commentRecycler = null;
    target.inputContainer = null;
    target.msg_edit = null;
    target.msg_send = null;
    target.image_1 = null;
    target.image_2 = null;
    target.image_3 = null;
    target.image_4 = null;
    target.image_5 = null;
    target.scrollView = null;

    // Cleared last, after the fields, so the guard above fires on every later call.
    this.target = null;
  }
}
