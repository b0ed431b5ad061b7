/*
 * Binds the four view fields of a WeeklyRankAdapter.RankListHolder to views in source through the
 * Butter Knife Finder, and unbind sets them back to null; a missing id or a wrong view type makes
 * the constructor throw.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class RankListBinder<T extends WeeklyRankAdapter.RankListHolder> implements Unbinder {
    protected T target;

    public RankListBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Ids and field names differ: rank_no feeds rankNo, photo feeds mPhoto, consume_amount
        // feeds mConsumeAmount, and name feeds mName.
        target.rankNo = finder.findRequiredViewAsType(source, R.id.rank_no, "field 'rankNo'", TextView.class);
        target.mPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
        target.mConsumeAmount = finder.findRequiredViewAsType(source, R.id.consume_amount, "field 'mConsumeAmount'", TextView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rankNo = null;
        target.mPhoto = null;
        target.mConsumeAmount = null;
        target.mName = null;

        this.target = null;
    }
}
