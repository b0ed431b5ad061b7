/*
 * Wires a NavAppointFragment to its tab strip, pager, tab bar container and edit icon by looking
 * each one up in source at construction, and nulls those four fields in unbind(). Calling unbind()
 * a second time throws, because the first call clears target.
 */
package nectarine.data.chitchat.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.widget.TabLayoutView;

public class NavAppointFragmentUnbinder<T extends NavAppointFragment> implements Unbinder {
  protected T target;

  public NavAppointFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.tablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayoutView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.lltabar = finder.findRequiredViewAsType(source, R.id.lltabar, "field 'lltabar'", LinearLayout.class);
    target.ivEditMarry = finder.findRequiredViewAsType(source, R.id.ivEditMarry, "field 'ivEditMarry'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.viewPager = null;
    target.lltabar = null;
    target.ivEditMarry = null;

    this.target = null;
  }
}
