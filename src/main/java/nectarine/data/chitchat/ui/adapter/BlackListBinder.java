/*
 * Wires the four view fields of a RelateAdapter.BlackListViewHolder to views found in source
 * through the Butter Knife Finder, and clears them again in unbind. The constructor must run
 * before the holder's fields are read; once unbind has run, every field is null.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class BlackListBinder<T extends RelateAdapter.BlackListViewHolder> implements Unbinder {
    protected T target;

    public BlackListBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.hi = finder.findRequiredViewAsType(source, R.id.hi, "field 'hi'", TextView.class);
        target.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.photo = null;
        target.hi = null;
        target.tvSayHi = null;
        this.target = null;
    }
}
