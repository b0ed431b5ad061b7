/*
 * Connects CareQuestionActivity to ButterKnife binding: bind passes the target, finder and source
 * to a new CareQuestionActivityUnbinder and returns it as the Unbinder.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CareQuestionActivity_ViewBinder implements ViewBinder<CareQuestionActivity> {
  @Override
  public Unbinder bind(Finder finder, CareQuestionActivity target, Object source) {
    return new CareQuestionActivityUnbinder<>(target, finder, source);
  }
}
