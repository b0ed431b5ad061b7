/*
 * Hands ButterKnife a binder for VideoContainerFragment: bind() builds a
 * VideoContainerFragmentViewBinder for the target and source and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoContainerFragment_ViewBinder implements ViewBinder<VideoContainerFragment> {
  @Override
  public Unbinder bind(final Finder finder, final VideoContainerFragment target, Object source) {
    return new VideoContainerFragmentViewBinder<>(target, finder, source);
  }
}
