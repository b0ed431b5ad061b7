/*
 * Binds the album screen: the constructor stores the recycler and pager views into the target
 * activity and routes clicks on the back and photo_add views to the target's onClick, and unbind
 * reverses both. The two clicked views are kept in private fields because unbind must reach them
 * again to detach their listeners.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class AlbumActivityUnbinder<T extends AlbumActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View photoAddView;

  public AlbumActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // Both listeners forward to the same onClick with the clicked view, so the activity tells the
    // two apart by that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_add, "method 'onClick'");
    photoAddView = view;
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
    target.recyclerView = null;
    target.mViewPager = null;

    // Detaching the listeners releases the anonymous classes, each of which holds the target
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    photoAddView.setOnClickListener(null);
    photoAddView = null;

    this.target = null;
  }
}
