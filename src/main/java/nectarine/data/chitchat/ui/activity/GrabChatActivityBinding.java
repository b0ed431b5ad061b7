/*
 * Binds a GrabChatActivity layout: five display views and a grab button go into the target's
 * fields, and the grab button and a back view forward clicks to the target's onClick. The binder
 * keeps its own references to both clickable views so unbind can remove their listeners after the
 * target's fields are cleared. unbind is single-use and throws once target is null.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class GrabChatActivityBinding<T extends GrabChatActivity> implements Unbinder {
  protected T target;

  private View grabBtnView;

  private View backView;

  public GrabChatActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.photoBg = finder.findRequiredViewAsType(source, R.id.photo, "field 'photoBg'", ImageView.class);
    target.photoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'photoSmall'", ImageView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // The grab button is looked up once as a plain View and then cast to ImageView for the field.
    // The same instance gets the listener, so the field and grabBtnView refer to one view. A
    // non-ImageView at this id makes castView throw.
    view = finder.findRequiredView(source, R.id.grab_btn, "field 'grabBtn' and method 'onClick'");
    target.grabBtn = finder.castView(view, R.id.grab_btn, "field 'grabBtn'", ImageView.class);
    grabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // Back and grab share target.onClick, which must branch on the clicked view.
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
    target.photoBg = null;
    target.photoSmall = null;
    target.mName = null;
    target.mState = null;
    target.tips = null;
    // grabBtn is cleared on the target, but the binder still holds the view in grabBtnView until
    // its listener is removed below.
    target.grabBtn = null;

    grabBtnView.setOnClickListener(null);
    grabBtnView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
