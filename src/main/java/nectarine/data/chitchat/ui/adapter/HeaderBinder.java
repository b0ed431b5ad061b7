/*
 * Binds the ten view fields of a WeeklyRankAdapter.HeaderHolder by looking up each id in source
 * with the Butter Knife Finder and casting it to the named type; unbind reverses this by nulling
 * every field. A missing id or a view of the wrong type makes findRequiredViewAsType throw, with
 * the quoted field description in its message, so the layout must contain all ten ids.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class HeaderBinder<T extends WeeklyRankAdapter.HeaderHolder> implements Unbinder {
    protected T target;

    public HeaderBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Photo ids carry a rank word while the fields use m-prefixed names; the three photos map
        // in order champion, second, third.
        target.mChampionPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_champion, "field 'mChampionPhoto'", ImageView.class);
        target.mSecondPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_second, "field 'mSecondPhoto'", ImageView.class);
        target.mThirdPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_third, "field 'mThirdPhoto'", ImageView.class);
        target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        // For these six text fields the id and the field name match exactly, paired by the suffix
        // 1 to 3.
        target.name_1 = finder.findRequiredViewAsType(source, R.id.name_1, "field 'name_1'", TextView.class);
        target.name_2 = finder.findRequiredViewAsType(source, R.id.name_2, "field 'name_2'", TextView.class);
        target.name_3 = finder.findRequiredViewAsType(source, R.id.name_3, "field 'name_3'", TextView.class);
        target.consume_1 = finder.findRequiredViewAsType(source, R.id.consume_1, "field 'consume_1'", TextView.class);
        target.consume_2 = finder.findRequiredViewAsType(source, R.id.consume_2, "field 'consume_2'", TextView.class);
        target.consume_3 = finder.findRequiredViewAsType(source, R.id.consume_3, "field 'consume_3'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throwing on a cleared binder makes a double unbind show at once rather than leaving a
        // null target to fail later.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChampionPhoto = null;
        target.mSecondPhoto = null;
        target.mThirdPhoto = null;
        target.mBack = null;
        target.name_1 = null;
        target.name_2 = null;
        target.name_3 = null;
        target.consume_1 = null;
        target.consume_2 = null;
        target.consume_3 = null;

        // Dropping the target reference last keeps the guard above effective for any later call.
        this.target = null;
    }
}
