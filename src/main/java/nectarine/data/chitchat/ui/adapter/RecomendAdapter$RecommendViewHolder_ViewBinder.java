/*
 * Binds the views of RecomendAdapter.RecommendViewHolder under ButterKnife. It delegates to
 * RecommendViewBinder with the target, finder and source, and returns that binder as the Unbinder.
 */
package nectarine.data.chitchat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecomendAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<RecomendAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecomendAdapter.RecommendViewHolder target, Object source) {
    return new RecommendViewBinder<>(target, finder, source);
  }
}
