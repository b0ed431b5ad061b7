/*
 * Binds KefuActivity's list, send button and edit text to fields, and routes clicks on the send
 * button, the edit text and back to the activity's onClick. The three clicked views are kept in
 * private fields so that unbind can remove their listeners before dropping them. unbind nulls the
 * activity's fields first, and like the other unbinders it throws if called twice.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class KefuActivityUnbinder<T extends KefuActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the listener. The send and edit views are the same objects
   * as mSend and mEditText.
   */
  private View backView;

  private View barBtnSendView;

  private View barEditTextView;

  public KefuActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRv = finder.findRequiredViewAsType(source, R.id.kefu_list, "field 'mRv'", RecyclerView.class);
    // The lookup and the cast are done in two steps because the same view object also needs a
    // listener and a private reference.
    view = finder.findRequiredView(source, R.id.bar_btn_send, "field 'mSend' and method 'onClick'");
    target.mSend = finder.castView(view, R.id.bar_btn_send, "field 'mSend'", Button.class);
    barBtnSendView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then passes the
    // clicked view to target.onClick, which is shared by all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_edit_text, "field 'mEditText' and method 'onClick'");
    target.mEditText = finder.castView(view, R.id.bar_edit_text, "field 'mEditText'", EditText.class);
    barEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // back has no field; only its click is bound.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRv = null;
    target.mSend = null;
    target.mEditText = null;

    // Removing the listeners keeps clicks from reaching an activity whose fields are already null.
    backView.setOnClickListener(null);
    backView = null;
    barBtnSendView.setOnClickListener(null);
    barBtnSendView = null;
    barEditTextView.setOnClickListener(null);
    barEditTextView = null;

    this.target = null;
  }
}
