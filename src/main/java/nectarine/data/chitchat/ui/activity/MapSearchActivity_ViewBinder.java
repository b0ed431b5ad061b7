/*
 * Binds a MapSearchActivity's views by returning an unbinder built from the target, the finder and
 * the source.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapSearchActivity_ViewBinder implements ViewBinder<MapSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, MapSearchActivity target, Object source) {
    return new MapSearchActivityUnbinder<>(target, finder, source);
  }
}
