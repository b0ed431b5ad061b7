/*
 * Binds the care questionnaire screen's views into a MyCareActivity and later releases them. The
 * constructor looks up each view through the Finder and stores it in an activity field. For nine
 * clickable views it also keeps its own reference and attaches a debounced listener that passes
 * the view to the activity's onClick. unbind may run only once after binding: it nulls every
 * activity field the constructor set, removes the nine listeners through the kept references, and
 * then drops the target.
 */
package nectarine.data.chitchat.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.widget.RecordAudioButton;

public class MyCareActivityUnbinder<T extends MyCareActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a second unbind call is detected and rejected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; the back view has no activity field, so
   * this is the one reference to it.
   */
  private View careBackView;

  /**
   * These clickable views are also stored in activity fields, but unbind nulls those fields first,
   * so it needs these separate references to remove the listeners afterwards.
   */
  private View careQuest1View;

  private View careQuest1Quest1View;

  private View careQuest1Quest2View;

  private View careQuest2View;

  private View careQuest2Quest1View;

  private View careQuest2Quest2View;

  private View quest31View;

  private View quest32View;

  public MyCareActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted string names the field in that error message.
    target.mScroll = finder.findRequiredViewAsType(source, R.id.care_scrollView, "field 'mScroll'", ScrollView.class);
    target.mQuest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_tv, "field 'mQuest1Tv'", TextView.class);
    target.mQuest1_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest1_tv, "field 'mQuest1_quest1Tv'", TextView.class);
    target.mQuest1_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest2_tv, "field 'mQuest1_quest2Tv'", TextView.class);
    target.mQuest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_tv, "field 'mQuest2Tv'", TextView.class);
    target.mQuest2_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest1_tv, "field 'mQuest2_quest1Tv'", TextView.class);
    target.mQuest2_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest2_tv, "field 'mQuest2_quest2Tv'", TextView.class);
    // A view that is both a field and a click target is first found untyped, so the same object
    // can be cast into the field, kept for unbind and given a listener.
    view = finder.findRequiredView(source, R.id.quest3_1, "field 'mQuest3_quest1Tv' and method 'onClick'");
    // castView throws if the found view is not a TextView, so a wrong type fails before any
    // listener is attached.
    target.mQuest3_quest1Tv = finder.castView(view, R.id.quest3_1, "field 'mQuest3_quest1Tv'", TextView.class);
    quest31View = view;
    // All nine listeners call the activity's single onClick, so the view passed in is the only
    // thing that tells the taps apart. The debouncing base class drops a click that arrives before
    // the library re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Captures the constructor's final target, so the activity stays reachable from this view
        // until unbind removes the listener.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.quest3_2, "field 'mQuest3_quest2Tv' and method 'onClick'");
    target.mQuest3_quest2Tv = finder.castView(view, R.id.quest3_2, "field 'mQuest3_quest2Tv'", TextView.class);
    quest32View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mOnlyVip = finder.findRequiredViewAsType(source, R.id.only_vip, "field 'mOnlyVip'", TextView.class);
    view = finder.findRequiredView(source, R.id.care_quest1_quest2, "field 'mQuest1_quest2' and method 'onClick'");
    target.mQuest1_quest2 = finder.castView(view, R.id.care_quest1_quest2, "field 'mQuest1_quest2'", LinearLayout.class);
    careQuest1Quest2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.care_quest1_quest1, "field 'mQuest1_quest1' and method 'onClick'");
    target.mQuest1_quest1 = finder.castView(view, R.id.care_quest1_quest1, "field 'mQuest1_quest1'", LinearLayout.class);
    careQuest1Quest1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.care_quest1, "field 'mQuest1' and method 'onClick'");
    target.mQuest1 = finder.castView(view, R.id.care_quest1, "field 'mQuest1'", LinearLayout.class);
    careQuest1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.care_quest2_quest1, "field 'mQuest2_quest1' and method 'onClick'");
    target.mQuest2_quest1 = finder.castView(view, R.id.care_quest2_quest1, "field 'mQuest2_quest1'", LinearLayout.class);
    careQuest2Quest1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.care_quest2_quest2, "field 'mQuest2_quest2' and method 'onClick'");
    target.mQuest2_quest2 = finder.castView(view, R.id.care_quest2_quest2, "field 'mQuest2_quest2'", LinearLayout.class);
    careQuest2Quest2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // No class is given here, so mAutoView stays a plain View and no cast can fail.
    target.mAutoView = finder.findRequiredView(source, R.id.care_auto_view, "field 'mAutoView'");
    target.llQuestion3 = finder.findRequiredViewAsType(source, R.id.ll_question3, "field 'llQuestion3'", LinearLayout.class);
    target.llQuestion3Viped = finder.findRequiredViewAsType(source, R.id.ll_question3_viped, "field 'llQuestion3Viped'", LinearLayout.class);
    target.mRoot = finder.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    // RecordAudioButton is an app widget; the lookup still throws if the view with this id is of
    // another class.
    target.mEditTextBtn = finder.findRequiredViewAsType(source, R.id.bar_edit_btn, "field 'mEditTextBtn'", RecordAudioButton.class);
    view = finder.findRequiredView(source, R.id.care_quest2, "field 'mQuest2' and method 'onClick'");
    target.mQuest2 = finder.castView(view, R.id.care_quest2, "field 'mQuest2'", LinearLayout.class);
    careQuest2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back view is bound only for its click, so the description string names just the method.
    view = finder.findRequiredView(source, R.id.care_back, "method 'onClick'");
    careBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first call the field is null, so a repeated call throws here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping these references keeps the activity from holding the layout's views once unbound.
    target.mScroll = null;
    target.mQuest1Tv = null;
    target.mQuest1_quest1Tv = null;
    target.mQuest1_quest2Tv = null;
    target.mQuest2Tv = null;
    target.mQuest2_quest1Tv = null;
    target.mQuest2_quest2Tv = null;
    target.mQuest3_quest1Tv = null;
    target.mQuest3_quest2Tv = null;
    target.mOnlyVip = null;
    target.mQuest1_quest2 = null;
    target.mQuest1_quest1 = null;
    target.mQuest1 = null;
    target.mQuest2_quest1 = null;
    target.mQuest2_quest2 = null;
    target.mAutoView = null;
    target.llQuestion3 = null;
    target.llQuestion3Viped = null;
    target.mRoot = null;
    target.mEditTextBtn = null;
    target.mQuest2 = null;

    // Each listener holds the activity through its captured target, so removing it releases that
    // reference before the view reference is dropped.
    careBackView.setOnClickListener(null);
    careBackView = null;
    careQuest1View.setOnClickListener(null);
    careQuest1View = null;
    careQuest1Quest1View.setOnClickListener(null);
    careQuest1Quest1View = null;
    careQuest1Quest2View.setOnClickListener(null);
    careQuest1Quest2View = null;
    careQuest2View.setOnClickListener(null);
    careQuest2View = null;
    careQuest2Quest1View.setOnClickListener(null);
    careQuest2Quest1View = null;
    careQuest2Quest2View.setOnClickListener(null);
    careQuest2Quest2View = null;
    quest31View.setOnClickListener(null);
    quest31View = null;
    quest32View.setOnClickListener(null);
    quest32View = null;

    // Cleared last; this is the state the null check at the top tests.
    this.target = null;
  }
}
