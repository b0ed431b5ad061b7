/*
 * Binds every view of an anchor profile row into an AnchorAdapter.AnchorViewHolder and later
 * releases those views. The constructor looks up each view by resource id through the Finder and
 * writes it into a holder field. Ten of the views also get a debouncing click listener that
 * forwards to the holder's onClick, and those ten are kept in private fields so unbind can detach
 * their listeners. unbind may run only once after construction. It nulls every holder field,
 * clears each stored listener and then drops the target, so a second call throws.
 */
package nectarine.data.chitchat.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.donkingliang.labels.LabelsView;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ijkplayer.media.IjkVideoView;

/**
 * T is bounded by the anchor holder type, so a subclass of that holder can be bound the same way.
 * target becomes null once unbind has run, and that is how a repeated unbind is detected.
 */
public class AnchorViewHolderUnbinder<T extends AnchorAdapter.AnchorViewHolder> implements Unbinder {
  protected T target;

  /**
   * want_iv, fl_dynamic_iv, fl_dynamic_tv and back only carry a click listener and have no holder
   * field, so these private references are the only way unbind can reach them.
   */
  private View wantIvView;

  /**
   * Clickable views that also have a holder field are stored here too. unbind nulls the holder
   * fields before it detaches listeners, so it could not reach these views through the target any
   * more.
   */
  private View flDynamicPhotoView;

  private View flDynamicIvView;

  private View flDynamicTvView;

  private View contentView;

  private View flDynamicView;

  private View llAppointView;

  private View showMenuView;

  private View backView;

  private View attentionView;

  /**
   * target is final so the anonymous listeners can capture it. Each listener calls target.onClick
   * directly, so every clickable view keeps the holder reachable until unbind detaches its
   * listener.
   */
  public AnchorViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // view is reused for each click-bound lookup. It holds the raw View so the listener goes on
    // the same object whose cast form goes into the holder field.
    View view;
    // The findRequired calls throw when an id is missing from source, and the description string
    // names the field or method in that error. If any id is missing, construction stops part way
    // and the fields bound before it are already set.
    target.peopleView = finder.findRequiredView(source, R.id.people_View, "field 'peopleView'");
    target.ll_label = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    // For a view that has both a field and a listener, the lookup and the cast are split so the
    // uncast view can be stored and given the listener. castView throws if the view found is not a
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_appoint, "field 'appointLinear' and method 'onClick'");
    target.appointLinear = finder.castView(view, R.id.ll_appoint, "field 'appointLinear'", LinearLayout.class);
    llAppointView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // fast double tap reaches onClick once. Every listener here calls the same target.onClick,
    // which must tell the sources apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ll_anchor_detail = finder.findRequiredViewAsType(source, R.id.ll_anchor_detail, "field 'll_anchor_detail'", LinearLayout.class);
    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.show_menu, "field 'imShowMenu' and method 'onClick'");
    target.imShowMenu = finder.castView(view, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
    showMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.flChat = finder.findRequiredViewAsType(source, R.id.flChat, "field 'flChat'", FrameLayout.class);
    target.flVideo = finder.findRequiredViewAsType(source, R.id.flVideo, "field 'flVideo'", FrameLayout.class);
    target.placeFl = finder.findRequiredViewAsType(source, R.id.placeFl, "field 'placeFl'", FrameLayout.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.voice_on = finder.findRequiredViewAsType(source, R.id.voice_on, "field 'voice_on'", ImageView.class);
    target.phone_on = finder.findRequiredViewAsType(source, R.id.phone_on, "field 'phone_on'", ImageView.class);
    target.video_on = finder.findRequiredViewAsType(source, R.id.video_on, "field 'video_on'", ImageView.class);
    target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
    target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", LinearLayout.class);
    target.noVideo = finder.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideo'", ImageView.class);
    target.noVideoTip = finder.findRequiredViewAsType(source, R.id.noVideoTip, "field 'noVideoTip'", TextView.class);
    target.videoEnter = finder.findRequiredViewAsType(source, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
    target.videoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.replay = finder.findRequiredViewAsType(source, R.id.replay, "field 'replay'", ImageView.class);
    target.tvGrilWeight = finder.findRequiredViewAsType(source, R.id.tvGrilWeight, "field 'tvGrilWeight'", TextView.class);
    target.tvGrilJob = finder.findRequiredViewAsType(source, R.id.tvGrilJob, "field 'tvGrilJob'", TextView.class);
    target.tvGrilHobby = finder.findRequiredViewAsType(source, R.id.tvGrilHobby, "field 'tvGrilHobby'", TextView.class);
    target.tvGrilHeight = finder.findRequiredViewAsType(source, R.id.tvGrilHeight, "field 'tvGrilHeight'", TextView.class);
    target.personalSign = finder.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
    view = finder.findRequiredView(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo' and method 'onClick'");
    target.fl_dynamic_photo = finder.castView(view, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
    flDynamicPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.dynamicPhoto = finder.findRequiredViewAsType(source, R.id.dynamic_photo, "field 'dynamicPhoto'", ImageView.class);
    view = finder.findRequiredView(source, R.id.content, "field 'dynamicContent' and method 'onClick'");
    target.dynamicContent = finder.castView(view, R.id.content, "field 'dynamicContent'", TextView.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_dynamic, "field 'flDynamic' and method 'onClick'");
    target.flDynamic = finder.castView(view, R.id.fl_dynamic, "field 'flDynamic'", FrameLayout.class);
    flDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvAttention and tvFans come from ids named ll_attention_num and ll_fans_num but are cast to
    // TextView. Those ids must therefore be text views in the layout.
    target.tvAttention = finder.findRequiredViewAsType(source, R.id.ll_attention_num, "field 'tvAttention'", TextView.class);
    target.tvFans = finder.findRequiredViewAsType(source, R.id.ll_fans_num, "field 'tvFans'", TextView.class);
    target.dynamicGap = finder.findRequiredView(source, R.id.dynamic_gap, "field 'dynamicGap'");
    target.ivChatRight = finder.findRequiredViewAsType(source, R.id.ivChatRight, "field 'ivChatRight'", ImageView.class);
    target.llWantPlace = finder.findRequiredViewAsType(source, R.id.llWantPlace, "field 'llWantPlace'", LinearLayout.class);
    target.tvWantPlaceName = finder.findRequiredViewAsType(source, R.id.tvWantPlaceName, "field 'tvWantPlaceName'", TextView.class);
    target.tvWantPlaceAddress = finder.findRequiredViewAsType(source, R.id.tvWantPlaceAddress, "field 'tvWantPlaceAddress'", TextView.class);
    target.ivWantPlace = finder.findRequiredViewAsType(source, R.id.ivWantPlace, "field 'ivWantPlace'", ImageView.class);
    target.tvWantNumber = finder.findRequiredViewAsType(source, R.id.want_number, "field 'tvWantNumber'", TextView.class);
    target.tvMin = finder.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvNoMarry = finder.findRequiredViewAsType(source, R.id.tvNoMarry, "field 'tvNoMarry'", TextView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.appointNumber = finder.findRequiredViewAsType(source, R.id.appoint_number, "field 'appointNumber'", TextView.class);
    target.appointContent = finder.findRequiredViewAsType(source, R.id.appoint_content, "field 'appointContent'", TextView.class);
    target.appointDate = finder.findRequiredViewAsType(source, R.id.appoint_date, "field 'appointDate'", TextView.class);
    target.appointAddress = finder.findRequiredViewAsType(source, R.id.appoint_address, "field 'appointAddress'", TextView.class);
    target.appointKm = finder.findRequiredViewAsType(source, R.id.appoint_km, "field 'appointKm'", TextView.class);
    target.tvPersonalName = finder.findRequiredViewAsType(source, R.id.tvPersonalName, "field 'tvPersonalName'", TextView.class);
    // viewVideo, viewChat, viewLable, viewBottom, peopleView and dynamicGap are bound as plain
    // View with no type check, so any view class under those ids is accepted.
    target.viewVideo = finder.findRequiredView(source, R.id.viewVideo, "field 'viewVideo'");
    target.viewChat = finder.findRequiredView(source, R.id.viewChat, "field 'viewChat'");
    view = finder.findRequiredView(source, R.id.attention, "field 'mAttention' and method 'onClick'");
    target.mAttention = finder.castView(view, R.id.attention, "field 'mAttention'", ImageView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
    target.stateLabelsView = finder.findRequiredViewAsType(source, R.id.stateLabels, "field 'stateLabelsView'", LabelsView.class);
    target.identity_on = finder.findRequiredViewAsType(source, R.id.identity_on, "field 'identity_on'", ImageView.class);
    target.tvMin_d = finder.findRequiredViewAsType(source, R.id.tvMin_d, "field 'tvMin_d'", TextView.class);
    target.viewLable = finder.findRequiredView(source, R.id.viewLable, "field 'viewLable'");
    target.viewBottom = finder.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    // The next four ids are bound for clicks only, so the description names just the method. Each
    // view is kept only in a private field, for unbind.
    view = finder.findRequiredView(source, R.id.want_iv, "method 'onClick'");
    wantIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_dynamic_iv, "method 'onClick'");
    flDynamicIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_dynamic_tv, "method 'onClick'");
    flDynamicTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading this.target into a local and checking it first makes a second unbind throw
    // IllegalStateException before any view is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Every field set in the constructor is nulled, so the holder no longer references the
    // layout's views. The order of these assignments does not change the result.
    target.peopleView = null;
    target.ll_label = null;
    target.appointLinear = null;
    target.ll_anchor_detail = null;
    target.scrollContainer = null;
    target.imShowMenu = null;
    target.flChat = null;
    target.flVideo = null;
    target.placeFl = null;
    target.photo = null;
    target.voice_on = null;
    target.phone_on = null;
    target.video_on = null;
    target.videoContainer = null;
    target.ll_video_container = null;
    target.noVideo = null;
    target.noVideoTip = null;
    target.videoEnter = null;
    target.videoView = null;
    target.play = null;
    target.replay = null;
    target.tvGrilWeight = null;
    target.tvGrilJob = null;
    target.tvGrilHobby = null;
    target.tvGrilHeight = null;
    target.personalSign = null;
    target.fl_dynamic_photo = null;
    target.dynamicPhoto = null;
    target.dynamicContent = null;
    target.flDynamic = null;
    target.tvAttention = null;
    target.tvFans = null;
    target.dynamicGap = null;
    target.ivChatRight = null;
    target.llWantPlace = null;
    target.tvWantPlaceName = null;
    target.tvWantPlaceAddress = null;
    target.ivWantPlace = null;
    target.tvWantNumber = null;
    target.tvMin = null;
    target.tvNoMarry = null;
    target.name = null;
    target.distance = null;
    target.age = null;
    target.constellation = null;
    target.height = null;
    target.appointNumber = null;
    target.appointContent = null;
    target.appointDate = null;
    target.appointAddress = null;
    target.appointKm = null;
    target.tvPersonalName = null;
    target.viewVideo = null;
    target.viewChat = null;
    target.mAttention = null;
    target.labelsView = null;
    target.goodAtLabelsView = null;
    target.stateLabelsView = null;
    target.identity_on = null;
    target.tvMin_d = null;
    target.viewLable = null;
    target.viewBottom = null;

    // Each listener captures target, so leaving a listener attached would keep the holder
    // reachable from its view. Each stored view has its listener removed and then its reference
    // dropped.
    wantIvView.setOnClickListener(null);
    wantIvView = null;
    flDynamicPhotoView.setOnClickListener(null);
    flDynamicPhotoView = null;
    flDynamicIvView.setOnClickListener(null);
    flDynamicIvView = null;
    flDynamicTvView.setOnClickListener(null);
    flDynamicTvView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    flDynamicView.setOnClickListener(null);
    flDynamicView = null;
    llAppointView.setOnClickListener(null);
    llAppointView = null;
    showMenuView.setOnClickListener(null);
    showMenuView = null;
    backView.setOnClickListener(null);
    backView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;

    // Clearing target last marks this unbinder as spent, which the null check at the top relies
    // on.
    this.target = null;
  }
}
