/*
 * Binds six views of a NavDynamicFragment: the message list, its SmartRefreshLayout, the edit
 * icon, a second RecyclerView for topics, the scroll view and the look-more text. Construction
 * assigns each one from source. unbind() nulls each one and then its target, so only the first
 * unbind() succeeds.
 */
package nectarine.data.chitchat.ui.fragment;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import nectarine.data.chitchat.R;

public class NavDynamicFragmentUnbinder<T extends NavDynamicFragment> implements Unbinder {
  protected T target;

  public NavDynamicFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Field and id names differ here: mRecyclerView comes from rv_msg and lookMore from
    // dynamic_lookMore, so renaming a layout id means editing these lookups, not the fields.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.dynamicTopic = finder.findRequiredViewAsType(source, R.id.dynamic_topic, "field 'dynamicTopic'", RecyclerView.class);
    target.dynamicScroll = finder.findRequiredViewAsType(source, R.id.dynamic_scroll, "field 'dynamicScroll'", ScrollView.class);
    target.lookMore = finder.findRequiredViewAsType(source, R.id.dynamic_lookMore, "field 'lookMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.ivEdit = null;
    target.dynamicTopic = null;
    target.dynamicScroll = null;
    target.lookMore = null;

    this.target = null;
  }
}
