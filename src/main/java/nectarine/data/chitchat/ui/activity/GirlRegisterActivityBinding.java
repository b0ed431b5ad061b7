/*
 * Binds views of a GirlRegisterActivity layout to its fields, wires three clickable views to its
 * onClick, and undoes both in unbind. The constructor looks up each id in source through the
 * Finder and writes four typed views into the target's fields. It keeps the three click views
 * privately so unbind can detach their listeners. unbind may run at most once after construction;
 * a second call throws.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.widget.WheelView;

public class GirlRegisterActivityBinding<T extends GirlRegisterActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; null here marks the bindings as
   * already cleared.
   */
  protected T target;

  private View nextStepView;

  private View registerBackView;

  private View randomNameView;

  public GirlRegisterActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, and the quoted string names the member in that error. A throw partway through leaves
    // the earlier fields set, with no binder to clear them.
    target.inviteCode = finder.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", EditText.class);
    target.boyTv = finder.findRequiredViewAsType(source, R.id.register_boy_tv, "field 'boyTv'", TextView.class);
    target.age_wv = finder.findRequiredViewAsType(source, R.id.age_wv, "field 'age_wv'", WheelView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
    view = finder.findRequiredView(source, R.id.next_step, "method 'onClick'");
    nextStepView = view;
    // All three listeners forward to the same target.onClick, so that method has to tell the
    // buttons apart by the clicked view. Debouncing drops extra clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.register_back, "method 'onClick'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.random_name, "method 'onClick'");
    randomNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears the view fields, then removes each listener before dropping the private view
    // reference, so a click after unbind cannot reach target.onClick while its fields are null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.inviteCode = null;
    target.boyTv = null;
    target.age_wv = null;
    target.nickName = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    randomNameView.setOnClickListener(null);
    randomNameView = null;

    this.target = null;
  }
}
