/*
 * ButterKnife binder for Activity_Report: bind wraps the target, finder and source in an
 * ActivityReportUnbinder and returns it.
 */
package nectarine.data.chitchat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Activity_Report_ViewBinder implements ViewBinder<Activity_Report> {
  @Override public Unbinder bind(Finder finder, Activity_Report target, Object source) {
    return new ActivityReportUnbinder<>(target, finder, source);
  }
}
