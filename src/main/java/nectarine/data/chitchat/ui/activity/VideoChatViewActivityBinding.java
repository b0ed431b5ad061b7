/*
 * Binds fourteen views of a VideoChatViewActivity layout into the target's fields and clears the
 * same fourteen in unbind. No click listeners are attached, so unbind only has to null fields. The
 * constructor must complete for the binder to exist, and unbind may run only once.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wang.avi.AVLoadingIndicatorView;

import nectarine.data.chitchat.R;

public class VideoChatViewActivityBinding<T extends VideoChatViewActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  protected T target;

  public VideoChatViewActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run in order, and each throws on a missing id or wrong class, leaving the earlier
    // fields already assigned.
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", ImageView.class);
    target.txt_cancel = finder.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
    target.acceptController = finder.findRequiredViewAsType(source, R.id.acceptController, "field 'acceptController'", LinearLayout.class);
    target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);
    // The photo id feeds mPeerPhoto and photo_small feeds mPhotoSmall, so the layout must provide
    // both as ImageViews.
    target.mPeerPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPeerPhoto'", ImageView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mGift = finder.findRequiredViewAsType(source, R.id.gift, "field 'mGift'", ImageView.class);
    target.callTime = finder.findRequiredViewAsType(source, R.id.call_time_calc, "field 'callTime'", TextView.class);
    target.controlPanel = finder.findRequiredViewAsType(source, R.id.control_panel, "field 'controlPanel'", RelativeLayout.class);
    target.mPhotoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'mPhotoSmall'", ImageView.class);
    target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Every field set in the constructor is nulled here so the activity drops its view references;
    // any field added to the constructor needs a matching line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tips = null;
    target.btn_cancel = null;
    target.txt_cancel = null;
    target.acceptController = null;
    target.videoCover = null;
    target.loading = null;
    target.loadingTips = null;
    target.mPeerPhoto = null;
    target.mName = null;
    target.mGift = null;
    target.callTime = null;
    target.controlPanel = null;
    target.mPhotoSmall = null;
    target.noMoneyTip = null;

    this.target = null;
  }
}
