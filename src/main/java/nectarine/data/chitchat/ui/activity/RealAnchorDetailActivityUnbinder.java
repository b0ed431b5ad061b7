/*
 * Binds RealAnchorDetailActivity's profile screen: a pager, text and image views for profile data,
 * three LabelsView tag lists, several video and layout containers, and four click targets. Each
 * click target is found as a plain view and cast into its activity field where it has one. It is
 * also kept in a private field here and given a debounced listener that hands the view to the
 * activity's onClick. unbind may run only once: it nulls all thirty-three activity fields, removes
 * the four listeners through the kept references and clears the target.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.donkingliang.labels.LabelsView;

import nectarine.data.chitchat.R;

public class RealAnchorDetailActivityUnbinder<T extends RealAnchorDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The back view has no activity field, so this is the only reference unbind has for removing its
   * listener.
   */
  private View backView;

  /**
   * These three views are also in activity fields, but unbind nulls those first, so it removes the
   * listeners through these copies.
   */
  private View btnVipAfterChatTView;

  private View btnVipAfterChatVView;

  private View showMenuView;

  public RealAnchorDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.viewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    // Found untyped first so one object serves as the tvVipater field, the kept reference and the
    // listener's host.
    view = finder.findRequiredView(source, R.id.btn_vip_after_chat_t, "field 'tvVipater' and method 'onClick'");
    // castView throws if the view with this id is not a TextView.
    target.tvVipater = finder.castView(view, R.id.btn_vip_after_chat_t, "field 'tvVipater'", TextView.class);
    btnVipAfterChatTView = view;
    // All four listeners forward to the same onClick, so the view passed in is what distinguishes
    // the targets. The debouncing base class drops a click that comes before the library
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the final constructor parameter, so the activity stays reachable from this view
        // until unbind removes the listener.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_vip_after_chat_v, "field 'chatVipater' and method 'onClick'");
    target.chatVipater = finder.castView(view, R.id.btn_vip_after_chat_v, "field 'chatVipater'", TextView.class);
    btnVipAfterChatVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.personalSign = finder.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
    // The three tag lists use the LabelsView widget; each lookup throws if the view with its id is
    // of another class.
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.stateLabelsView = finder.findRequiredViewAsType(source, R.id.stateLabels, "field 'stateLabelsView'", LabelsView.class);
    target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.noVideoTip = finder.findRequiredViewAsType(source, R.id.noVideoTip, "field 'noVideoTip'", TextView.class);
    target.voice_on = finder.findRequiredViewAsType(source, R.id.voice_on, "field 'voice_on'", ImageView.class);
    target.video_on = finder.findRequiredViewAsType(source, R.id.video_on, "field 'video_on'", ImageView.class);
    target.phone_on = finder.findRequiredViewAsType(source, R.id.phone_on, "field 'phone_on'", ImageView.class);
    target.identity_on = finder.findRequiredViewAsType(source, R.id.identity_on, "field 'identity_on'", ImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.mDistance = finder.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", ImageView.class);
    target.noVideo = finder.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideo'", ImageView.class);
    target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
    target.flVideo = finder.findRequiredViewAsType(source, R.id.flVideo, "field 'flVideo'", FrameLayout.class);
    target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", LinearLayout.class);
    target.videoEnter = finder.findRequiredViewAsType(source, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
    target.ll_anchor_detail = finder.findRequiredViewAsType(source, R.id.ll_anchor_detail, "field 'll_anchor_detail'", LinearLayout.class);
    target.ll_label = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.llName = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.llOnline = finder.findRequiredViewAsType(source, R.id.ll_online, "field 'llOnline'", LinearLayout.class);
    // llview and viewVideo are looked up without a class, so they stay plain View fields.
    target.llview = finder.findRequiredView(source, R.id.ll_view, "field 'llview'");
    target.viewVideo = finder.findRequiredView(source, R.id.viewVideo, "field 'viewVideo'");
    view = finder.findRequiredView(source, R.id.show_menu, "field 'imShowMenu' and method 'onClick'");
    target.imShowMenu = finder.castView(view, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
    showMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.realBg = finder.findRequiredViewAsType(source, R.id.real_img_bg, "field 'realBg'", ImageView.class);
    // The back view is bound only for its click, so the description string names just the method.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first call the target is null, so a repeated unbind throws here before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping these references keeps the activity from holding the layout's views once unbound.
    target.viewPager = null;
    target.tvVipater = null;
    target.chatVipater = null;
    target.age = null;
    target.constellation = null;
    target.height = null;
    target.personalSign = null;
    target.labelsView = null;
    target.stateLabelsView = null;
    target.goodAtLabelsView = null;
    target.photo = null;
    target.noVideoTip = null;
    target.voice_on = null;
    target.video_on = null;
    target.phone_on = null;
    target.identity_on = null;
    target.name = null;
    target.mDistance = null;
    target.mAttention = null;
    target.noVideo = null;
    target.videoContainer = null;
    target.scrollContainer = null;
    target.flVideo = null;
    target.ll_video_container = null;
    target.videoEnter = null;
    target.ll_anchor_detail = null;
    target.ll_label = null;
    target.llName = null;
    target.llOnline = null;
    target.llview = null;
    target.viewVideo = null;
    target.imShowMenu = null;
    target.realBg = null;

    // Each listener captured the activity, so removing it releases that reference as well.
    backView.setOnClickListener(null);
    backView = null;
    btnVipAfterChatTView.setOnClickListener(null);
    btnVipAfterChatTView = null;
    btnVipAfterChatVView.setOnClickListener(null);
    btnVipAfterChatVView = null;
    showMenuView.setOnClickListener(null);
    showMenuView = null;

    // Cleared last, which marks the binding as released for the null check above.
    this.target = null;
  }
}
