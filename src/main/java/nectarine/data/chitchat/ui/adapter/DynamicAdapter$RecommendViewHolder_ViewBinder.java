package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Glue for ButterKnife that binds a RecommendViewHolder's annotated views by returning a
 * RecommendViewHolder_ViewBinding built from target, finder and source.
 */
public final class DynamicAdapter$RecommendViewHolder_ViewBinder
    implements ViewBinder<DynamicAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DynamicAdapter.RecommendViewHolder target, Object source) {
    return new RecommendViewHolder_ViewBinding<>(target, finder, source);
  }
}
