/*
 * Binds four views of a HomeActivity layout to the target's fields and sets them back to null in
 * unbind. No listeners are attached, so the binder holds nothing but the target.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.widget.ViewPagerSlide;

public class HomeActivityBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  public HomeActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id, or a view of a different class, throws here, so the layout must contain all
    // four views with the classes given.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPagerSlide.class);
    target.bottomNavigation = finder.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.mMessageToast = finder.findRequiredViewAsType(source, R.id.message_toast, "field 'mMessageToast'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.home_pro, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.viewPager = null;
    target.bottomNavigation = null;
    target.mMessageToast = null;
    target.progressBar = null;

    this.target = null;
  }
}
