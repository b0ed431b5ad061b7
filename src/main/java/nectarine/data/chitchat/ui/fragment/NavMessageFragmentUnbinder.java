/*
 * Binds a NavMessageFragment's message list and routes clicks on the msg_contact view to the
 * fragment's onClick. The clicked view is kept in msgContactView so unbind() can detach its
 * listener, after which that field, the list and target are all cleared.
 */
package nectarine.data.chitchat.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class NavMessageFragmentUnbinder<T extends NavMessageFragment> implements Unbinder {
  protected T target;

  private View msgContactView;

  public NavMessageFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    View view = finder.findRequiredView(source, R.id.msg_contact, "method 'onClick'");
    msgContactView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    msgContactView.setOnClickListener(null);
    msgContactView = null;

    this.target = null;
  }
}
