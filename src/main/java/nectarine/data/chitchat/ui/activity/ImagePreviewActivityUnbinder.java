/*
 * Fills five view fields of an ImagePreviewActivity by resource id through the Finder, and unbind
 * nulls them again. unbind may run only once: after the first call target is null, and the next
 * call throws IllegalStateException.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class ImagePreviewActivityUnbinder<T extends ImagePreviewActivity> implements Unbinder {
  protected T target;

  public ImagePreviewActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // imageView comes from the id viewpage. tvHiTip must be a RelativeLayout despite its prefix,
    // and the checked cast rejects any other type.
    target.imageView = finder.findRequiredViewAsType(source, R.id.viewpage, "field 'imageView'", ImageView.class);
    target.tvPersonalHome = finder.findRequiredViewAsType(source, R.id.tvPersonalHome, "field 'tvPersonalHome'", TextView.class);
    target.tvHiTip = finder.findRequiredViewAsType(source, R.id.tvHiTip, "field 'tvHiTip'", RelativeLayout.class);
    target.ivTip = finder.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imageView = null;
    target.tvPersonalHome = null;
    target.tvHiTip = null;
    target.ivTip = null;
    target.tvText = null;

    this.target = null;
  }
}
