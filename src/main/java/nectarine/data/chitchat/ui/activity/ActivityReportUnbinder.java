/*
 * Binds the report screen: the constructor looks up seven required views in source by id and
 * stores each one, cast to its widget type, into the target activity's fields, and unbind clears
 * those fields again. No click listeners are attached, so unbinding only drops view references.
 * Construction and unbind pair up once; after unbind the target is gone and a second call throws.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class ActivityReportUnbinder<T extends Activity_Report> implements Unbinder {
  protected T target;

  public ActivityReportUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.addIv = finder.findRequiredViewAsType(source, R.id.report_add_image, "field 'addIv'", ImageView.class);
    target.linearLayout = finder.findRequiredViewAsType(source, R.id.report_ll, "field 'linearLayout'", LinearLayout.class);
    target.editv = finder.findRequiredViewAsType(source, R.id.report_editv, "field 'editv'", EditText.class);
    target.commit = finder.findRequiredViewAsType(source, R.id.report_commit, "field 'commit'", TextView.class);
    target.rv = finder.findRequiredViewAsType(source, R.id.report_rv, "field 'rv'", RecyclerView.class);
    target.sure = finder.findRequiredViewAsType(source, R.id.report_sure, "field 'sure'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind can pass; the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.back = null;
    target.addIv = null;
    target.linearLayout = null;
    target.editv = null;
    target.commit = null;
    target.rv = null;
    target.sure = null;

    this.target = null;
  }
}
