/*
 * Finds three required views of MyWantActivity by id and stores them in its fields; no click
 * listeners are attached here. unbind nulls those fields and then the target, so a second call
 * throws.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class MyWantActivityUnbinder<T extends MyWantActivity> implements Unbinder {
  protected T target;

  public MyWantActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another class.
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.wantRecycler = finder.findRequiredViewAsType(source, R.id.wantRecycler, "field 'wantRecycler'", RecyclerView.class);
    target.myWant = finder.findRequiredViewAsType(source, R.id.my_want, "field 'myWant'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivLeft = null;
    target.wantRecycler = null;
    target.myWant = null;

    this.target = null;
  }
}
