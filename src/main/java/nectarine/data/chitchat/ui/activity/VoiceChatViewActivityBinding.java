/*
 * Binds eighteen views of a VoiceChatViewActivity layout into the target's fields and nulls all
 * eighteen in unbind. Construction resolves every id through the Finder against source. unbind may
 * run once, after which target is null and any further call throws. No listeners are attached, so
 * the binder keeps no view references of its own.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wang.avi.AVLoadingIndicatorView;

import nectarine.data.chitchat.R;

public class VoiceChatViewActivityBinding<T extends VoiceChatViewActivity> implements Unbinder {
  /**
   * Holds the bound activity; null means the bindings were already cleared.
   */
  protected T target;

  public VoiceChatViewActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each call checks both presence and class: an id missing from source, or a view that is not
    // the stated class, throws with the quoted field name in the message.
    target.ivScaleVoice = finder.findRequiredViewAsType(source, R.id.ivScaleVoice, "field 'ivScaleVoice'", ImageView.class);
    target.ivCancleVoice = finder.findRequiredViewAsType(source, R.id.ivCancleVoice, "field 'ivCancleVoice'", ImageView.class);
    target.ivSmallPhoto = finder.findRequiredViewAsType(source, R.id.ivSmallPhoto, "field 'ivSmallPhoto'", ImageView.class);
    target.ivBigPhoto = finder.findRequiredViewAsType(source, R.id.ivBigPhoto, "field 'ivBigPhoto'", ImageView.class);
    target.ivGift = finder.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
    // A throw at any later lookup leaves the image views above assigned while the rest stay unset,
    // and no binder is returned to clear them.
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.voiceAddress = finder.findRequiredViewAsType(source, R.id.voiceAddress, "field 'voiceAddress'", TextView.class);
    target.voiceTime = finder.findRequiredViewAsType(source, R.id.voiceTime, "field 'voiceTime'", TextView.class);
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.llRefuse = finder.findRequiredViewAsType(source, R.id.llRefuse, "field 'llRefuse'", LinearLayout.class);
    target.tvRefuseText = finder.findRequiredViewAsType(source, R.id.tvRefuseText, "field 'tvRefuseText'", TextView.class);
    target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);
    target.llCloseVoice = finder.findRequiredViewAsType(source, R.id.llCloseVoice, "field 'llCloseVoice'", LinearLayout.class);
    target.llAnswerVoice = finder.findRequiredViewAsType(source, R.id.llAnswerVoice, "field 'llAnswerVoice'", LinearLayout.class);
    target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
    target.ivAnswerVoice = finder.findRequiredViewAsType(source, R.id.ivAnswerVoice, "field 'ivAnswerVoice'", ImageView.class);
    // loading must be the AVLoadingIndicatorView class from its library, and tipFrameLayout a
    // FrameLayout, or the lookup throws.
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    target.tipFrameLayout = finder.findRequiredViewAsType(source, R.id.tipFrameLayout, "field 'tipFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fields are nulled in the order they were bound, but nothing depends on that order, since
    // none of these views has a listener to detach first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivScaleVoice = null;
    target.ivCancleVoice = null;
    target.ivSmallPhoto = null;
    target.ivBigPhoto = null;
    target.ivGift = null;
    target.name = null;
    target.voiceAddress = null;
    target.voiceTime = null;
    target.tips = null;
    target.llRefuse = null;
    target.tvRefuseText = null;
    target.loadingTips = null;
    target.llCloseVoice = null;
    target.llAnswerVoice = null;
    target.noMoneyTip = null;
    target.ivAnswerVoice = null;
    target.loading = null;
    target.tipFrameLayout = null;

    // Nulling target last is what makes the next unbind call throw at the check above.
    this.target = null;
  }
}
