/*
 * Binds a registration form to its activity: the constructor fills five target fields (an age
 * WheelView, the photo, the nickname input, a text view and the terms row) and gives six views a
 * debounced click listener that passes the clicked view to the target's onClick. The six clicked
 * views are kept in private fields so unbind can detach their listeners after clearing the target
 * fields; a second unbind throws because target is nulled last.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.widget.WheelView;

public class BoyRegisterActivityUnbinder<T extends BoyRegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields is set once in the constructor and read only by unbind.
   */
  private View photoView;

  private View randomNameView;

  private View registerBackView;

  private View okView;

  private View protocolView;

  private View privacyView;

  public BoyRegisterActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.age_wv = finder.findRequiredViewAsType(source, R.id.age_wv, "field 'age_wv'", WheelView.class);
    // photo is the only view both stored and clicked, so it is fetched once with findRequiredView
    // and then cast to ImageView for the field.
    view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
    // boyTv reads the register_boy_tv id; like nickName and ll_terms it has no listener.
    target.boyTv = finder.findRequiredViewAsType(source, R.id.register_boy_tv, "field 'boyTv'", TextView.class);
    target.ll_terms = finder.findRequiredViewAsType(source, R.id.ll_terms, "field 'll_terms'", LinearLayout.class);
    // random_name, register_back, ok, protocol and privacy are click-only: onClick sees them only
    // as the clicked view and must branch on its id.
    view = finder.findRequiredView(source, R.id.random_name, "method 'onClick'");
    randomNameView = view;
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
    view = finder.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.age_wv = null;
    target.photo = null;
    target.nickName = null;
    target.boyTv = null;
    target.ll_terms = null;

    // No null checks: every listener field was assigned in the constructor before this unbinder
    // could exist.
    photoView.setOnClickListener(null);
    photoView = null;
    randomNameView.setOnClickListener(null);
    randomNameView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    okView.setOnClickListener(null);
    okView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;

    this.target = null;
  }
}
