/*
 * Binds an editor screen: the constructor stores the care_question_editor EditText in the target
 * and routes clicks on the cancle and commpont views to the target's onClick, keeping both views
 * here so unbind can detach their listeners. unbind clears the field, the listeners and then the
 * target, so it works once; a second call throws.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class CareQuestionActivityUnbinder<T extends CareQuestionActivity> implements Unbinder {
  protected T target;

  private View cancleView;

  private View commpontView;

  public CareQuestionActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEditText = finder.findRequiredViewAsType(source, R.id.care_question_editor, "field 'mEditText'", EditText.class);
    // Both click-only views share onClick, which tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.cancle, "method 'onClick'");
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.commpont, "method 'onClick'");
    commpontView = view;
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
    target.mEditText = null;

    cancleView.setOnClickListener(null);
    cancleView = null;
    commpontView.setOnClickListener(null);
    commpontView = null;

    this.target = null;
  }
}
