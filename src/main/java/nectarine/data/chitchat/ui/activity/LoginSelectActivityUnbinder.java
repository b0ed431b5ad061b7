/*
 * Binds LoginSelectActivity's agreement check box to a field and sends clicks on protocol,
 * privacy, boy and girl to the activity's single onClick. Each clicked view is kept in a private
 * field so that unbind can detach its listener. unbind nulls the check box field, clears the four
 * listeners and then the target, and throws IllegalStateException if called again.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class LoginSelectActivityUnbinder<T extends LoginSelectActivity> implements Unbinder {
  protected T target;

  /**
   * These four views have no fields on the activity; they are kept here only so their listeners
   * can be removed later.
   */
  private View protocolView;

  private View privacyView;

  private View boyView;

  private View girlView;

  public LoginSelectActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup: a missing login_select view, or one that is not a CheckBox, makes
    // ButterKnife throw IllegalStateException naming mCheckBox.
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.login_select, "field 'mCheckBox'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
    // Debounced, so a click that follows too quickly is dropped. Every view passes itself to the
    // same target.onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.boy, "method 'onClick'");
    boyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.girl, "method 'onClick'");
    girlView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mCheckBox = null;

    // Listeners are removed before the references are dropped, so later taps no longer reach the
    // released activity.
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;

    // Cleared last; a later unbind then fails at the guard above.
    this.target = null;
  }
}
