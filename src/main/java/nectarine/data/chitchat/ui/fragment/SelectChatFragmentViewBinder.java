package nectarine.data.chitchat.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

/**
 * Holds only a click binding. ll_refresh is not stored on the fragment, so this binder keeps it
 * in order to remove the listener later.
 */
public class SelectChatFragmentViewBinder<T extends NavSelectChatFragment> implements Unbinder {
  protected T target;

  private View switchVideoView;

  public SelectChatFragmentViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ll_refresh, "method 'onClick'");
    switchVideoView = view;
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

    // Detaching the listener drops its captured reference to the fragment.
    switchVideoView.setOnClickListener(null);
    switchVideoView = null;

    this.target = null;
  }
}
