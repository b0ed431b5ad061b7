/*
 * Binds the three view fields of a RecomendAdapter.RecommendViewHolder through the Butter Knife
 * Finder and clears them in unbind, after which a second unbind throws.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class RecommendViewBinder<T extends RecomendAdapter.RecommendViewHolder> implements Unbinder {
    protected T target;

    public RecommendViewBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.ivUrl = finder.findRequiredViewAsType(source, R.id.iv_url, "field 'ivUrl'", ImageView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        // mState is an ImageView at id state, while tvName reuses the id name, so the item layout
        // must hold a TextView there.
        target.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivUrl = null;
        target.tvName = null;
        target.mState = null;
        this.target = null;
    }
}
