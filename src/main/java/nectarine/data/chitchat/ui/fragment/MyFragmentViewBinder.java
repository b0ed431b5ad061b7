/*
 * Wires the views of the fragment's "my" layout into NavMyFragment. The constructor looks up each
 * required view by id and stores typed references in the fragment's fields. It attaches a
 * debouncing click listener to seventeen views, and every one of them forwards to the fragment's
 * single onClick(View). Each clickable view is also kept in a private field of the binder, because
 * several of them (settings, edit, album and others) have no fragment field and unbind needs all
 * of them to detach the listeners. Every listed id must be present in source, and unbind may run
 * only once, since a second call throws.
 */
package nectarine.data.chitchat.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;

public class MyFragmentViewBinder<T extends NavMyFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each private View field below holds a view that got a click listener, so that unbind can clear
   * it. For photo, attention_num, fan_num, beliked_num, sign_in, contact, ll_coin and ll_vip it is
   * the same object that is also stored on the fragment; for the rest it is the only reference
   * anyone keeps.
   */
  private View photoView;

  private View attentionNumView;

  private View fanNumView;

  private View belikedNumView;

  private View signInView;

  private View contactView;

  private View coinView;

  private View vipView;

  private View settingView;

  private View editView;

  private View albumView;

  private View lookmeView;

  private View attentionTxtView;

  private View fanTxtView;

  private View likeTxtView;

  private View dynamicView;

  private View myCareView;

  /**
   * source is handed to the Finder unchanged. findRequiredView throws as soon as an id is missing
   * and uses the description string in its message, so a layout without any of these ids fails
   * here rather than later with a null field.
   */
  public MyFragmentViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // A single variable is reused for every lookup, so each view must be copied into its private
    // field before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
    // castView checks the found view against ImageView and throws, naming 'photo', if the layout
    // uses another type. The uncast view is the one that receives the listener.
    target.photo = finder.castView(view, R.id.photo, "field 'photo'", ImageView.class);
    photoView = view;
    // The anonymous listener captures the final target, so the view keeps a reference to the
    // fragment until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick, so the fragment must tell the sources apart by
        // the view v it receives, for example by its id.
        target.onClick(v);
      }
    });
    // Views that have no click handler use findRequiredViewAsType, which looks up and casts in one
    // step; the binder keeps no reference to them because there is no listener to detach.
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.id = finder.findRequiredViewAsType(source, R.id.userid, "field 'id'", TextView.class);
    view = finder.findRequiredView(source, R.id.attention_num, "field 'attentionNum' and method 'onClick'");
    target.attentionNum = finder.castView(view, R.id.attention_num, "field 'attentionNum'", TextView.class);
    attentionNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fan_num, "field 'fanNum' and method 'onClick'");
    target.fanNum = finder.castView(view, R.id.fan_num, "field 'fanNum'", TextView.class);
    fanNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.beliked_num, "field 'belikedNum' and method 'onClick'");
    target.belikedNum = finder.castView(view, R.id.beliked_num, "field 'belikedNum'", TextView.class);
    belikedNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // coinNum is bound to the corn_num id, and myAppointment below is bound to lookme_label;
    // search by id rather than by field name when changing the layout.
    target.coinNum = finder.findRequiredViewAsType(source, R.id.corn_num, "field 'coinNum'", TextView.class);
    target.photoBg = finder.findRequiredViewAsType(source, R.id.photo_bg, "field 'photoBg'", ImageView.class);
    // sign_in is stored as a TextView but is also clickable; like every other clickable view, its
    // clicks go to the shared onClick.
    view = finder.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onClick'");
    target.signIn = finder.castView(view, R.id.sign_in, "field 'signIn'", TextView.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myCareNew = finder.findRequiredViewAsType(source, R.id.my_care_new, "field 'myCareNew'", ImageView.class);
    target.myAppointment = finder.findRequiredViewAsType(source, R.id.lookme_label, "field 'myAppointment'", ImageView.class);
    target.myDynamic = finder.findRequiredViewAsType(source, R.id.my_dynamic_new, "field 'myDynamic'", ImageView.class);
    view = finder.findRequiredView(source, R.id.contact, "field 'mContact' and method 'onClick'");
    target.mContact = finder.castView(view, R.id.contact, "field 'mContact'", LinearLayout.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coin, "field 'mLLCoin' and method 'onClick'");
    target.mLLCoin = finder.castView(view, R.id.ll_coin, "field 'mLLCoin'", LinearLayout.class);
    coinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_vip, "field 'mLlVip' and method 'onClick'");
    target.mLlVip = finder.castView(view, R.id.ll_vip, "field 'mLlVip'", LinearLayout.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mLLCoinView is kept as a plain View with no cast and no listener, unlike ll_coin above,
    // which is a clickable LinearLayout.
    target.mLLCoinView = finder.findRequiredView(source, R.id.ll_coin_view, "field 'mLLCoinView'");
    // From here on, views are bound for the click only. The description names just the method,
    // nothing is stored on the fragment, and the private field is the sole handle unbind has.
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_edit, "method 'onClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_album, "method 'onClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_lookme, "method 'onClick'");
    lookmeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.attention_txt, "method 'onClick'");
    attentionTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fan_txt, "method 'onClick'");
    fanTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.like_txt, "method 'onClick'");
    likeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llDynamic, "method 'onClick'");
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_care, "method 'onClick'");
    myCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Undoes the constructor in three steps: first the fragment fields, then the listeners, then the
   * binder's own target.
   */
  @Override
  public void unbind() {
    // Reads the field once, so the null check and every clear act on the same value.
    T target = this.target;
    // A second call throws IllegalStateException instead of passing silently, because the first
    // call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the sixteen fields the constructor set are cleared; click-only views were never stored
    // on the fragment.
    target.photo = null;
    target.nickName = null;
    target.id = null;
    target.attentionNum = null;
    target.fanNum = null;
    target.belikedNum = null;
    target.coinNum = null;
    target.photoBg = null;
    target.signIn = null;
    target.myCareNew = null;
    target.myAppointment = null;
    target.myDynamic = null;
    target.mContact = null;
    target.mLLCoin = null;
    target.mLlVip = null;
    target.mLLCoinView = null;

    // Removing each listener drops the view's link to the captured fragment. The field is then
    // nulled so the binder itself holds no view.
    photoView.setOnClickListener(null);
    photoView = null;
    attentionNumView.setOnClickListener(null);
    attentionNumView = null;
    fanNumView.setOnClickListener(null);
    fanNumView = null;
    belikedNumView.setOnClickListener(null);
    belikedNumView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    coinView.setOnClickListener(null);
    coinView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    editView.setOnClickListener(null);
    editView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    lookmeView.setOnClickListener(null);
    lookmeView = null;
    attentionTxtView.setOnClickListener(null);
    attentionTxtView = null;
    fanTxtView.setOnClickListener(null);
    fanTxtView = null;
    likeTxtView.setOnClickListener(null);
    likeTxtView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    myCareView.setOnClickListener(null);
    myCareView = null;

    // Nulled last; this is what makes any later unbind throw.
    this.target = null;
  }
}
