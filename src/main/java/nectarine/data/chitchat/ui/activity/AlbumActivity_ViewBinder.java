/*
 * ButterKnife binder for AlbumActivity: bind wraps the target, finder and source in an
 * AlbumActivityUnbinder and returns it.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumActivity_ViewBinder implements ViewBinder<AlbumActivity> {
  @Override public Unbinder bind(Finder finder, AlbumActivity target, Object source) {
    return new AlbumActivityUnbinder<>(target, finder, source);
  }
}
