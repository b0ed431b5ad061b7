/*
 * Fills MapSearchActivity's search field, left icon, confirm text and two RecyclerViews by
 * resource id through the Finder, and unbind nulls them again. Nothing is attached to the views
 * here. A second unbind throws IllegalStateException, because target is cleared by the first.
 */
package nectarine.data.chitchat.ui.activity;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class MapSearchActivityUnbinder<T extends MapSearchActivity> implements Unbinder {
  protected T target;

  public MapSearchActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The search field must be an AutoCompleteTextView; a view of another type makes ButterKnife
    // throw IllegalStateException naming edtSearch.
    target.edtSearch = finder.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AutoCompleteTextView.class);
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvSure = finder.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.searchRecycler = finder.findRequiredViewAsType(source, R.id.searchRecycler, "field 'searchRecycler'", RecyclerView.class);
    target.poiRecycler = finder.findRequiredViewAsType(source, R.id.poiRecycler, "field 'poiRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.edtSearch = null;
    target.ivLeft = null;
    target.tvSure = null;
    target.searchRecycler = null;
    target.poiRecycler = null;

    this.target = null;
  }
}
