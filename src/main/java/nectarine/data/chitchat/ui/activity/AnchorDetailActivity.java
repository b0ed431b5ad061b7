/*
 * Shows the profile screen for one anchor, whose id arrives as the "userid" extra, and routes the
 * actions offered on it: greeting, text chat, voice or video call, follow, block, report, gallery
 * preview and links to related screens. onCreate binds the views, opens the robot chat socket and
 * calls readIntentExtras, which starts loadAnchorDetail; that response fills the anchor field,
 * runs populateViews on the UI thread and then starts loadWantPlaces and loadAppointments, each of
 * which later updates its own panel. The anchor field is written on OkHttp callback threads and
 * read on the UI thread, and most click branches assume it is already set. SharedPreferences,
 * through SpUtils, act as a per-anchor store so that random choices made on a first visit, such as
 * profile details, want count and want place, stay the same on later visits.
 */
package nectarine.data.chitchat.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.ijkplayer.media.IjkVideoView;
import nectarine.data.chitchat.model.entity.AnchorWrapper;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.LabelBean;
import nectarine.data.chitchat.model.entity.Video;
import nectarine.data.chitchat.ui.adapter.AnchorAdapter;
import nectarine.data.chitchat.ui.adapter.ImagePreviewAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.ChargeDialog;
import nectarine.data.chitchat.ui.dialog.TipDialog2;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.ui.entity.ChatPlaceListEntity;
import nectarine.data.chitchat.ui.entity.QuestionEntity;
import nectarine.data.chitchat.ui.entity.RealAnchorEntity;
import nectarine.data.chitchat.ui.entity.RealAnchorIdEntity;
import nectarine.data.chitchat.ui.entity.UserInfoEntity;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AnchorDetailActivity extends AppCompatActivity implements AnchorAdapter.Marker {
    /**
     * Stays null until the first successful detail response is parsed. It is assigned on an OkHttp
     * thread and then read on the UI thread. Its userid can be replaced later, by the stored
     * mapping in the voice-call branch or by the response of fetchRealAnchorId, so code that reads
     * getUserid sees the replaced id from then on.
     */
    AnchorWrapper anchor = null;

    private static final String TAG = AnchorDetailActivity.class.getSimpleName();

    /**
     * Hidden until a gallery photo is tapped. setPhotoClickListener then makes it visible and
     * gives it a fresh ImagePreviewAdapter for the full photo list.
     */
    @BindView(R.id.vp)
    ViewPager viewPager;

    @BindView(R.id.content)
    TextView dynamicContent;

    @BindView(R.id.dynamic_photo)
    ImageView dynamicPhoto;

    @BindView(R.id.fl_dynamic)
    FrameLayout flDynamic;

    @BindView(R.id.ll_anchor_detail)
    LinearLayout ll_anchor_detail;

    @BindView(R.id.show_menu)
    ImageView imShowMenu;
    /**
     * Shows the follow state. The attention click swaps its image between the two selector
     * drawables, and isAttended records which one is showing.
     */
    @BindView(R.id.attention)
    ImageView mAttention;

    @BindView(R.id.flVideo)
    FrameLayout flVideo;

    @BindView(R.id.viewChat)
    View viewChat;

    @BindView(R.id.viewBottom)
    View viewBottom;

    @BindView(R.id.flChat)
    FrameLayout flChat;

    @BindView(R.id.video_view)
    IjkVideoView videoView;

    @BindView(R.id.noVideo)
    ImageView noVideo;

    @BindView(R.id.noVideoTip)
    TextView noVideoTip;

    /**
     * Holds one inflated album item per photo URL. populateViews only appends children here and
     * never removes any.
     */
    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;

    /**
     * Holds one video cover per entry of getVideoUrls, added in the same order as photoViews so
     * that a cover's index matches its position in the list.
     */
    @BindView(R.id.videoContainer)
    LinearLayout videoContainer;

    @BindView(R.id.tvGrilWeight)
    TextView tvGrilWeight;

    @BindView(R.id.tvGrilHobby)
    TextView tvGrilHobby;

    @BindView(R.id.tvGrilJob)
    TextView tvGrilJob;

    @BindView(R.id.tvPersonalName)
    TextView tvPersonalName;

    @BindView(R.id.hiFl)
    FrameLayout hiFl;

    @BindView(R.id.placeFl)
    FrameLayout placeFl;

    @BindView(R.id.videoFl)
    FrameLayout videoFl;

    @BindView(R.id.fl_video_enter)
    FrameLayout videoEnter;

    @BindView(R.id.people_View)
    View peopleView;

    @BindView(R.id.labels)
    LabelsView labelsView;

    @BindView(R.id.goodAtLabels)
    LabelsView goodAtLabelsView;

    @BindView(R.id.stateLabels)
    LabelsView stateLabelsView;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.age)
    TextView age;

    @BindView(R.id.constellation)
    TextView constellation;

    @BindView(R.id.distance)
    TextView distance;

    @BindView(R.id.height)
    TextView height;

    @BindView(R.id.text_chat)
    RelativeLayout text_chat;

    @BindView(R.id.personal_sign)
    TextView personalSign;

    @BindView(R.id.photo)
    ImageView photo;

    @BindView(R.id.identity_on)
    ImageView identity_on;

    @BindView(R.id.phone_on)
    ImageView phone_on;

    @BindView(R.id.video_on)
    ImageView video_on;

    @BindView(R.id.voice_on)
    ImageView voice_on;

    /**
     * Shows the fan count. populateViews sets it to a random number from 0 to 299, and the
     * attention click parses it back with Integer.parseInt, so the text must stay a plain integer
     * or that click throws.
     */
    @BindView(R.id.ll_fans_num)
    TextView tvFans;

    @BindView(R.id.ll_label)
    LinearLayout ll_label;

    @BindView(R.id.ll_video_container)
    LinearLayout ll_video_container;

    @BindView(R.id.ll_attention_num)
    TextView tvAttention;

    @BindView(R.id.ll_person)
    LinearLayout llPerson;

    @BindView(R.id.ll_fans)
    LinearLayout llFans;

    @BindView(R.id.ll_online)
    LinearLayout llOnline;

    @BindView(R.id.ll_name)
    LinearLayout llName;

    @BindView(R.id.voiceFl)
    FrameLayout voiceFl;

    @BindView(R.id.replay)
    ImageView replay;

    @BindView(R.id.play)
    ImageView play;

    @BindView(R.id.fl_dynamic_photo)
    FrameLayout fl_dynamic_photo;

    @BindView(R.id.ll_appoint)
    LinearLayout appointLinear;
    @BindView(R.id.appoint_number)
    TextView appointNumber;
    @BindView(R.id.appoint_content)
    TextView appointContent;
    @BindView(R.id.appoint_address)
    TextView appointAddress;
    @BindView(R.id.appoint_km)
    TextView appointKm;
    @BindView(R.id.appoint_date)
    TextView appointDate;

    @BindView(R.id.ll_vip_ago)
    LinearLayout vipAgo;
    @BindView(R.id.ll_vip_after)
    LinearLayout vipAfter;

    @BindView(R.id.btn_vip_after_chat_v)
    TextView chatVipater;
    @BindView(R.id.btn_vip_after_chat_t)
    TextView tvVipater;

    @BindView(R.id.llWantPlace)
    LinearLayout llWantPlace;
    @BindView(R.id.tvWantPlaceAddress)
    TextView tvWantPlaceAddress;
    @BindView(R.id.tvWantPlaceName)
    TextView tvWantPlaceName;
    @BindView(R.id.ivWantPlace)
    ImageView ivWantPlace;
    @BindView(R.id.ivChatRight)
    ImageView ivChatRight;
    @BindView(R.id.tvNoMarry)
    TextView tvNoMarry;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMin_d)
    TextView tvMin_d;

    @BindView(R.id.want_number)
    TextView tvWantNumber;

    /**
     * Id of the signed-in user, read from the "userid" preference in loadAnchorDetail and passed
     * to MessageActivity as "userId".
     */
    private String myUserId;
    private String anchorType;
    private int cityCode;
    private int chatState;
    private ChatPeopleEntity chatData;
    private String chatDataDetail;
    private String chatDataAddress;
    /**
     * The anchor id from the "userid" intent extra, kept as a string. It forms the preference keys
     * such as "hi_"+userId, and the greeting branch runs Long.parseLong on it, so it must be
     * numeric there.
     */
    private String userId;
    /**
     * Read from the "vip" preference. Zero shows the vipAgo layout and covers without a play
     * button; any positive value shows vipAfter and the play buttons.
     */
    private int vipLevel;
    /**
     * Cover ImageViews in video order. frameHandler uses msg.what as an index into this list, so a
     * view must be added before its thumbnail thread can post.
     */
    private List<ImageView> photoViews = new ArrayList<>();
    private List<RealAnchorEntity> realAnchors = new ArrayList<>();
    private boolean isAttended = false;
    private List<AnchorWrapper.AppQueryListEntity.DataBean> appointments = new ArrayList<>();
    /**
     * Copied from the anchor in populateViews and sent as "friendid" by postAttention. Until
     * populateViews has run it is still 0.
     */
    private long anchorUserId;
    /**
     * Read from the "appointment.show" preference in populateViews. For voice anchors the value
     * "off" hides the appointment and chat sections.
     */
    private String appointmentShow;

    @BindView(R.id.tvGrilHeight)
    TextView tvGrilHeight;

    @BindView(R.id.ll_view)
    View llview;

    @BindView(R.id.tvText)
    TextView tvText;

    // Shows a decoded video frame on the cover at index msg.what
    private Handler frameHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            Bitmap bitmap = data.getParcelable("msg");
            photoViews.get(msg.what).setImageBitmap(bitmap);
            return false;
        }
    });

    /**
     * Overwritten by the Gson result inside the fetchRealAnchorId callback, and it becomes null
     * when the response has no parseable data.
     */
    RealAnchorIdEntity.DataBean realAnchorId = new RealAnchorIdEntity.DataBean();
    /**
     * ButterKnife sends every listed view id to this one method, which switches on the id. Only
     * the text_chat and video_chat branches check anchor for null; the other branches that use
     * anchor expect the detail response to have arrived already.
     */
    @OnClick({R.id.video_chat, R.id.back, R.id.attention, R.id.ll_appoint, R.id.hiFl, R.id.show_menu, R.id.text_chat
            , R.id.btn_vip_after_chat_t, R.id.btn_vip_after_chat_v, R.id.want_iv, R.id.content, R.id.fl_dynamic,
            R.id.fl_dynamic_iv, R.id.fl_dynamic_tv, R.id.fl_dynamic_photo})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_vip_after_chat_t:
                // Opens MessageActivity in chat mode with the same extras as the text_chat branch.
                // This is the text button of the vip layout.
                intent = new Intent(AnchorDetailActivity.this, MessageActivity.class);
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", anchor.getNickName());
                intent.putExtra("userId", myUserId);
                intent.putExtra("friendId", anchor.getUserid() + "");
                intent.putExtra("photoUrl", anchor.getPhoto());
                startActivity(intent);
                break;
            case R.id.btn_vip_after_chat_v:
                if (TextUtils.equals("voice", "voice")) {
                    // If a mapping "<id>MessageSpecialIds" is stored and differs from the current
                    // id, the anchor takes the stored id. The default passed is the id itself, so
                    // without a mapping the two sides match and nothing changes. Example: anchor
                    // 12 with "900" stored becomes userid 900, and every later call uses 900.
                    if (!SpUtils.getString(ChatApplication.getContext(), anchor.getUserid() + "MessageSpecialIds", anchor.getUserid() + "").equals(anchor.getUserid() + "")) {
                        anchor.setUserid(Long.valueOf(SpUtils.getString(ChatApplication.getContext(), anchor.getUserid() + "MessageSpecialIds", "")));
                    }

                    // A flag stored per anchor id picks the route. When it is false and the "coin"
                    // preference is at least 300, fetchRealAnchorId resolves the real id and then
                    // calls. When it is true, the call starts at once. Both routes show the
                    // balance-insufficient toast below 300 coins.
                    if (!SpUtils.getBoolean(ChatApplication.getContext(), "MessageSpecialIdsboolean" + anchor.getUserid(), false)) {
                        if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 300) {
                            Toast.makeText(AnchorDetailActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                        } else {
                            fetchRealAnchorId();
                        }
                    }else {
                        if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 300) {
                        Toast.makeText(AnchorDetailActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        sendCallEvent(false);
                    }
                    }
                } else {
                    if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 500) {
                        Toast.makeText(AnchorDetailActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(AnchorDetailActivity.this, VideoChatViewActivity.class);
                        intent.putExtra("channelName", anchor.getUserid() + "");
                        intent.putExtra("isSelfCall", true);
                        intent.putExtra("name", anchor.getNickName());
                        intent.putExtra("photo", anchor.getPhoto());
                        intent.putExtra("friendid", anchor.getUserid() + "");
                        intent.putExtra("peerPhoto", anchor.getPhoto());
                        intent.putExtra("state", anchor.getState());
                        intent.putExtra("isFromPush", false);
                        ChatConfig.callPeerId = anchor.getUserid() + "";
                        startActivity(intent);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.attention:
                String api = "";
                // The icon and fan count change before the server answers. postAttention reads the
                // response without checking it, so the screen shows the local toggle whatever the
                // request does. Example: fans "41" while following becomes "40" and the cancel
                // path is posted.
                if (isAttended) {
                    int num = Integer.parseInt(tvFans.getText().toString().trim());
                    int cnum = num - 1;
                    tvFans.setText("" + cnum);
                    isAttended = false;
                    mAttention.setImageResource(R.drawable.selector_attend__bg);
                    api = "/api/attention/cancel";
                } else {
                    int num = Integer.parseInt(tvFans.getText().toString().trim());
                    int cnum = num + 1;
                    tvFans.setText(cnum + "");
                    isAttended = true;
                    mAttention.setImageResource(R.drawable.selector_attend_cancel_bg);
                    api = "/api/attention/add";
                }
                postAttention(api);
                break;
            //hi
            case R.id.hiFl:
                // Both flags persist per anchor id. isLiked changes the reply table used later in
                // this branch, and isHi makes the greeting happen at most once per anchor.
                boolean isLiked = SpUtils.getBoolean(getApplicationContext(), userId + "liked", false);
                boolean isHi = SpUtils.getBoolean(getApplicationContext(), "hi_" + userId, false);
                if (isLiked) {
                    // Index 6 and index 7 hold 2, a value that neither follow-up branch below
                    // handles. When one of those two slots is picked, no robot reply follows the
                    // greeting.
                    replyValues = new int[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 0};

                }
                // On the first tap only, this sets the persistent hi flag and swaps the hi frame
                // for the voice frame and text chat, the same layout loadAnchorDetail applies on
                // later visits. After that, taps reach the break and do nothing.
                if (!isHi) {
                    AppUtils.showToast(this, getString(R.string.hai_success));
                    SpUtils.putBoolean(getApplicationContext(), "hi_" + userId, true);

                    hiFl.setVisibility(View.GONE);
                    voiceFl.setVisibility(View.VISIBLE);
                    // The result of this call is not used here.
                    ChatConfig.getGirlOnlineState(Long.parseLong(userId));

                    text_chat.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.GONE);

                    String firstContent = ChatTemplates.pickGreeting();
                    // When no greeting template is available, the method returns after the flag
                    // and layout changes, and no message is sent.
                    if (TextUtils.isEmpty(firstContent)) {
                        return;
                    }
                    boolean isPushed = PushAnchorFilter.isLastPushed(userId);

                    // chance ranges over 0 to 99. showRead ranges over 5 to 99 and is stored per
                    // anchor. cardTime is showRead plus 8 plus 0 to 6, so it falls between 13 and
                    // 113. Example: showRead 20 gives a cardTime from 28 to 34.
                    int chance = random.nextInt(100);
                    int showRead = random.nextInt(95) + 5;
                    SpUtils.putInt(ChatApplication.getContext(), userId + "newShowRead", showRead);
                    int cardTime = showRead + 8;
                    cardTime = cardTime + random.nextInt(7);


                    // A chance from 0 to 30 takes this branch, 31 of the 100 values. Here a stored
                    // question replaces the greeting. questionPick chooses between question 1 and
                    // question 2, and replyPick chooses which of that question's two stored
                    // answers to use.
                    if (chance <= 30) {
                        int questionPick = random.nextInt(100);
                        int replyPick = random.nextInt(100);
                        int answerChance = random.nextInt(100);

                        String care = "";
                        String answer = "";
                        if (questionPick < 50) {
                            care = SpUtils.getString(ChatApplication.getContext(), "care_quest1", "你是本地人吗？");
                            answer = SpUtils.getString(ChatApplication.getContext(), "care_quest1_quest1", "");
                            String answer1 = SpUtils.getString(ChatApplication.getContext(), "care_quest1_quest2", "");
                            if (replyPick >= 50) {
                                answer = answer1;
                            }
                        } else {
                            care = SpUtils.getString(ChatApplication.getContext(), "care_quest2", "你喜欢直男还是渣男？");
                            answer = SpUtils.getString(ChatApplication.getContext(), "care_quest2_quest1", "");
                            String answer1 = SpUtils.getString(ChatApplication.getContext(), "care_quest2_quest2", "");
                            if (replyPick >= 50) {
                                answer = answer1;
                            }
                        }
                        // Marks this question as asked for this anchor, under a key joining the
                        // anchor id, the question text and "auction".
                        SpUtils.putBoolean(ChatApplication.getContext(), userId + care + "auction", true);

                        // The question is always added locally as a robot message. Only when the
                        // anchor was the last one pushed does a robot answer follow, sent over the
                        // socket with the cardTime delay and only when answerChance is below 30.
                        AppUtils.sendRobotMessage(AnchorDetailActivity.this, care, userId + "", AppUtils.getUserId(AnchorDetailActivity.this), true);
                        if (!isPushed) {
                            return;
                        }
                        if (answerChance < 30) {
                            robotChat.sendChoose(String.valueOf(userId), answer, cardTime);
                        }
                        return;
                    }

                    // When the anchor was not the last one pushed, the greeting is only added
                    // locally and no socket message is sent.
                    if (!isPushed) {
                        AppUtils.sendRobotMessage(AnchorDetailActivity.this, firstContent, userId + "", AppUtils.getUserId(AnchorDetailActivity.this), true);
                        return;
                    }

                    // Copies defaultReplies over the start of replyValues. With the zero-length
                    // array given to defaultReplies in its initialiser, no slot changes, so
                    // replyValues keeps all zeros or the liked pattern set above.
                    for (int i = 0; i < defaultReplies.length; i++) {
                        replyValues[i] = defaultReplies[i];
                    }

                    AppUtils.sendRobotMessage(ChatApplication.getContext(), firstContent, userId + "", AppUtils.getUserId(AnchorDetailActivity.this), true);


                    // pick ranges over 0 to 9 and indexes the ten-slot table. A value of 0 sends a
                    // simple hi echoing the greeting, 1 sends the plain hi, and any other value
                    // sends nothing. Example: with the liked pattern and pick 6, the value is 2
                    // and only the greeting is sent.
                    int pick = random.nextInt(10);
                    int value = replyValues[pick];
                    Log.d(TAG, "reply value : " + value);
                    if (value == 0) {
                        robotChat.sendHiSimple(String.valueOf(userId), firstContent, cardTime);
                    } else if (value == 1) {
                        robotChat.sendHi(String.valueOf(userId), cardTime);
                    }

                    return;
                }
                break;


            case R.id.text_chat:
                if (anchor != null) {
                    intent = new Intent(AnchorDetailActivity.this, MessageActivity.class);
                    intent.putExtra("chatMode", true);
                    intent.putExtra("targetName", anchor.getNickName());
                    intent.putExtra("userId", myUserId);
                    intent.putExtra("friendId", anchor.getUserid() + "");
                    intent.putExtra("photoUrl", anchor.getPhoto());
                    startActivity(intent);
                }
                break;

            case R.id.ll_appoint:
                intent = new Intent(AnchorDetailActivity.this, AllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                startActivity(intent);
                break;
            // menuPopup is built in populateViews, so before the detail response arrives this tap
            // does nothing. The drop-down is shifted 140 pixels to the left of the menu icon.
            case R.id.show_menu:
                if (menuPopup != null) {
                    menuPopup.showAsDropDown(imShowMenu, -140, 0);
                }

                break;
            case R.id.video_chat:
                if (anchor == null) {
                    return;
                }

                // Ids below 1000000 only go through fetchRealAnchors, which shows a toast when the
                // server returns no data, and then the branch returns. No call is started from
                // this branch for those ids.
                if (anchor.getUserid() < 1000000) {
                    fetchRealAnchors(anchor.getUserid());
                    return;
                }

                // A "coin" preference below 500 opens the charge dialog instead of calling.
                if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 500) {
                    ChargeDialog chargeDialog = new ChargeDialog(AnchorDetailActivity.this);
                    chargeDialog.show();
                    return;
                }
                String videoState = null;
                if (anchor.getUserid() < 1000000) {
                    videoState = ChatConfig.getGirlOnlineState(anchor.getUserid());
                } else {
                    // For ids at or above the threshold, the online state comes from the detail
                    // response. A null state gives the offline toast.
                    videoState = anchor.getOnlineState();
                }

                if (videoState == null) {
                    Toast.makeText(AnchorDetailActivity.this, "当前用户已离线，请稍后再拨0", Toast.LENGTH_SHORT).show();
                } else {
                    if (videoState.equals("") || videoState.equals("")) {
                        Toast.makeText(AnchorDetailActivity.this, "当前用户已离线，请稍后再拨1", Toast.LENGTH_SHORT).show();
                    } else if (videoState.equals("")) {
                        Toast.makeText(AnchorDetailActivity.this, "当前用户忙碌，请稍后再拨", Toast.LENGTH_SHORT).show();
                    } else {
                        String senderid = SpUtils.getString(getApplicationContext(), "userid", "");
                        String senderName = SpUtils.getString(getApplicationContext(), "userName", "");
                        String senderPhoto = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                        String friendid = anchor.getUserid() + "";

                        EventBean bean = new EventBean();
                        bean.setSenderid(senderid);
                        bean.setSenderName(senderName);
                        bean.setSenderPhoto(senderPhoto);
                        bean.setType("");
                        bean.setContent("");
                        bean.setFriendid(friendid);

                        if (anchor.getUserid() < 1000000) {
                            EventBus.getDefault().post(bean);
                        } else {
                            // sendCallEvent builds its own EventBean from the same preferences and
                            // runs the server online check before opening the call screen.
                            sendCallEvent(false);
                        }
                    }
                }

                break;
            // All five dynamic views open the same dynamic list for this anchor.
            case R.id.fl_dynamic_photo:
            case R.id.fl_dynamic_tv:
            case R.id.fl_dynamic_iv:
            case R.id.fl_dynamic:
            case R.id.content:
                openDynamic();
                break;
            case R.id.want_iv:
                // Opens the want screen for this anchor, passing the serial name, photo and
                // description that loadWantPlaces copied into the anchor.
                intent = new Intent(AnchorDetailActivity.this, MyWantActivity.class);
                intent.putExtra("anchor", true);
                intent.putExtra("", anchor.getUserid());
                intent.putExtra("", wantCount);

                intent.putExtra("serialName", anchor.getSerialName());
                intent.putExtra("serialPhoto", anchor.getPhoto());
                intent.putExtra("serialDescr", anchor.getSerialDescr());
                intent.putExtra("userid", anchor.getUserid());
                startActivity(intent);
                break;
        }
    }

    private PopupWindow menuPopup;

    /**
     * Runs on a new thread that only enqueues the OkHttp call, which runs asynchronously anyway.
     * It sends the current user id and anchorUserId to the given path. Failures are only logged
     * and the body is read but ignored, so the UI toggle in onClick is never rolled back.
     */
    private void postAttention(final String api) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String userid = SpUtils.getString(AnchorDetailActivity.this, "userid", "");
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .add("userid", userid)
                        .add("friendid", anchorUserId + "")
                        .build();
                Request request = new Request.Builder()
                        .url("" + api)
                        .post(requestBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();

                    }
                });
            }
        }).start();


    }

    /**
     * Extracts one frame with MediaMetadataRetriever on a worker thread, because reading a remote
     * video would block the UI. The frame, even when null, goes to frameHandler with the cover
     * index as msg.what. Any exception is only printed, and that cover keeps whatever image it
     * had.
     */
    private void loadVideoThumbnail(final String url, final int pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    //根据视频路径获取视频某一帧
                    retriever.setDataSource(url, new HashMap());
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap == null) {
                        Log.d(TAG, "bitmap为null");
                    }
                    Message message = new Message();
                    message.what = pos;
                    Bundle data = new Bundle();
                    data.putParcelable("msg", bitmap);
                    message.setData(data);
                    frameHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows the given text in a cancelable TipDialog2. The play buttons pass a video URL here.
     */
    private void showTextDialog(String message) {
        TipDialog2 dialog = new TipDialog2(AnchorDetailActivity.this, message);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Posts the anchor id and the user id and waits in an OkHttp callback thread. On a valid body
     * with code 0 it parses the anchor, copies in the values from the intent extras and seeds a
     * default UserInfo entry the first time this anchor is seen. It then runs populateViews on the
     * UI thread and starts the want-place and appointment requests, which both expect anchor to be
     * set. An invalid body shows a toast.
     */
    private void loadAnchorDetail() {
        myUserId = SpUtils.getString(getApplicationContext(), "userid", "");
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("anchorid", userId)
                .add("userid", userid)
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/detail")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                if (str != null && str.length() > 0 && JsonUtils.isValidJson(str)) {
                    JSONObject jsonObject = JSON.parseObject(str);

                    String data = jsonObject.getString("data");
                    int code = jsonObject.getInteger("code");
                    Log.e(TAG, " code : " + code);
                    Log.e(TAG, "data : " + data);
                    if (data != null && code == 0) {
                        // The server data has no chat or city fields of its own here, so the
                        // values read from the intent are set onto the parsed object so that
                        // populateViews and later reads can see them.
                        anchor = JSON.parseObject(data, AnchorWrapper.class);
                        if (anchor != null) {
                            if (chatData != null) {
                                anchor.setChatBean(chatData);
                            }
                            anchor.setChatDataDetail(chatDataDetail);
                            anchor.setChatDataAddress(chatDataAddress);
                            anchor.setAnchorType(anchorType);
                            anchor.setCity(cityCode);
                            anchor.setChat(chatState);
                            // Seeds the generated profile only when none is stored, so weight,
                            // hobby and job stay the same on every visit to this anchor.
                            if (TextUtils.isEmpty(SpUtils.getString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), ""))) {
                                SpUtils.putString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(new UserInfoEntity().initData()));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                populateViews();
                            }
                        });
                        loadWantPlaces();
                        loadAppointments();

                    }
                } else {
                    AppUtils.showToast(AnchorDetailActivity.this, "");
                }

            }
        });

        // Runs at once, before the response arrives. Video anchors show the video frame. Other
        // anchors show the hi frame until the hi flag is set, and the voice frame and text chat
        // after that, matching what the hi click switches to.
        boolean isHi = SpUtils.getBoolean(this, "hi_" + userId, false);
        if ("video".equals(anchorType)) {
            videoFl.setVisibility(View.VISIBLE);
        } else {
            if (isHi) {
                hiFl.setVisibility(View.GONE);
                voiceFl.setVisibility(View.VISIBLE);

                text_chat.setVisibility(View.VISIBLE);
                tvText.setVisibility(View.GONE);

            } else {
                hiFl.setVisibility(View.VISIBLE);
                voiceFl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Asks the server for the real anchor behind the current virtual id. On a parsed result it
     * stores the mapping and the display data, switches anchor.userid, and calls sendCallEvent on
     * the UI thread. A null result calls with the original id, a network failure is only logged
     * and no call starts, and an invalid body does nothing. The value returned is the field as it
     * stands when the request is enqueued, not the new response.
     */
    private RealAnchorIdEntity.DataBean fetchRealAnchorId() {
        String userId = AppUtils.getUserId(ChatApplication.getContext());
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("userid", userId)
                .add("virtualAnchorid", String.valueOf(anchor.getUserid()))
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/voice/real/anchor")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                if (str != null && str.length() > 0 && JsonUtils.isValidJson(str)) {
                    JSONObject jsonObject = JSON.parseObject(str);
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    realAnchorId = gson.fromJson(data, RealAnchorIdEntity.DataBean.class);
                    if (realAnchorId != null) {
                        // The mapping key uses the old id, so it has to be written before
                        // setUserid replaces that id. The photo and nickname are stored under the
                        // new id so that later screens can show them for it.
                        SpUtils.putString(ChatApplication.getContext(), anchor.getUserid() + "MessageSpecialIds", String.valueOf(realAnchorId.getAnchorid()));
                        SpUtils.putString(ChatApplication.getContext(), realAnchorId.getAnchorid() + "MessageSpecialIdsUrl", anchor.getPhoto());
                        SpUtils.putString(ChatApplication.getContext(), realAnchorId.getAnchorid() + "MessageSpecialIdsName", anchor.getNickName());

                        anchor.setUserid(realAnchorId.getAnchorid());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendCallEvent(false);

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendCallEvent(false);

                            }
                        });
                    }

                }


            }
        });

        return realAnchorId;
    }

    /**
     * Fetches the anchor's appointment list. When the list is non-empty, it sets the count on the
     * anchor, stores the list as JSON under the nickname plus "AppQuery", and updates the panel on
     * the UI thread from the stored copy. The panel is only shown when content and appoint
     * entries, keyed by nickname or name plus the first appointment's create time, already exist
     * in preferences.
     */
    private void loadAppointments() {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("anchorid", userId)
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/appointment/list/anchor")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                if (str != null && str.length() > 0 && JsonUtils.isValidJson(str)) {
                    JSONObject jsonObject = JSON.parseObject(str);
                    String data = jsonObject.getString("data");
                    if (data != null) {
                        appointments = JSON.parseArray(jsonObject.getString("data"), AnchorWrapper.AppQueryListEntity.DataBean.class);
                        if (appointments != null && appointments.size() > 0) {
                            anchor.setAppNumber(appointments.size());
                            SpUtils.putString(AnchorDetailActivity.this, anchor.getNickName() + "AppQuery", JSON.toJSONString(appointments));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (anchor.getAppNumber() > 0) {
                                        String appoint = SpUtils.getString(ChatApplication.getContext(), anchor.getNickName() + "AppQuery", "");
                                        List<AnchorWrapper.AppQueryListEntity.DataBean> ds = JSON.parseArray(appoint, AnchorWrapper.AppQueryListEntity.DataBean.class);
                                        // ds.get(0) is safe here because this runs only after a
                                        // non-empty list was stored. The check needs both the
                                        // content key and the appoint key for the first
                                        // appointment to be non-empty, otherwise the panel is
                                        // hidden and the no-appointment text is shown.
                                        if (!TextUtils.isEmpty(appoint) && !TextUtils.isEmpty(SpUtils.getString(ChatApplication.getContext(), "content_" + anchor.getNickName() + "_" + ds.get(0).getCreateTime(), ""))
                                                && !TextUtils.isEmpty(SpUtils.getString(ChatApplication.getContext(), "appoint_" + ds.get(0).getName() + "" + ds.get(0).getCreateTime(), ""))) {
                                            // Counts only the appointments that have stored
                                            // content. Example: three appointments with content
                                            // stored for two of them shows "2".
                                            int i = 0;
                                            for (int j = 0; j < ds.size(); j++) {
                                                if (!TextUtils.isEmpty(SpUtils.getString(ChatApplication.getContext(), "content_" + anchor.getNickName() + "_" + ds.get(j).getCreateTime(), ""))) {
                                                    i++;
                                                }
                                            }
                                            appointNumber.setText(i + "");
                                            appointLinear.setVisibility(View.VISIBLE);
                                            tvNoMarry.setVisibility(View.GONE);
                                            // The detail fields are filled only when a create_time
                                            // entry exists for the first appointment. The address
                                            // uses the location key, with the name-based address
                                            // key as the fallback default.
                                            if (!TextUtils.isEmpty(SpUtils.getString(ChatApplication.getContext(), "create_time_" + anchor.getNickName() + "_" + ds.get(0).getCreateTime(), ""))) {
                                                ivChatRight.setVisibility(View.VISIBLE);
                                                appointContent.setText(SpUtils.getString(ChatApplication.getContext(), "content_" + anchor.getNickName() + "_" + ds.get(0).getCreateTime(), ""));
                                                appointAddress.setText(SpUtils.getString(ChatApplication.getContext(), "location_" + anchor.getNickName() + "_" + ds.get(0).getCreateTime(), SpUtils.getString(ChatApplication.getContext(), "address" + ds.get(0).getName() + "_" + ds.get(0).getCreateTime(), "")));
                                                appointKm.setText(SpUtils.getString(ChatApplication.getContext(), "appoint_" + ds.get(0).getName() + "" + ds.get(0).getCreateTime(), ""));
                                                appointDate.setText(SpUtils.getString(ChatApplication.getContext(), "time" + anchor.getNickName() + "_" + ds.get(0).getCreateTime(), ""));
                                            }
                                        } else {
                                            appointLinear.setVisibility(View.GONE);
                                            ivChatRight.setVisibility(View.INVISIBLE);
                                            tvNoMarry.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ivChatRight.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the want-place panel from the fields loadWantPlaces set on the anchor. Java evaluates
     * wantCount+1 + "" from left to right, so the sum is taken before string conversion: a stored
     * 5 shows "6". Since wantCount ranges from 3 to 7, the panel shows 4 to 8.
     */
    private void bindWantPlace() {
        tvWantPlaceName.setText(anchor.getSerialName());
        tvWantNumber.setText(wantCount+1 + "");
        ImageLoader.load(ChatApplication.getContext(), anchor.getWantPhoto(), ivWantPlace);
        tvWantPlaceAddress.setText(anchor.getWantString());
        llWantPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent talkAnchor = new Intent(AnchorDetailActivity.this, MyWantActivity.class);
                talkAnchor.putExtra("anchor", true);
                talkAnchor.putExtra("", anchor.getUserid());
                talkAnchor.putExtra("", wantCount);
                startActivity(talkAnchor);
            }
        });
    }


    /**
     * Opens MyDynamicActivity for the anchor id from the intent.
     */
    private void openDynamic() {
        Intent intent = new Intent(AnchorDetailActivity.this, MyDynamicActivity.class);
        intent.putExtra("anchorId", userId + "");
        startActivity(intent);
    }

    /**
     * Calls the same real-anchor endpoint as fetchRealAnchorId and treats the data as one object,
     * wrapped in a one-item list. Null data sets realAnchors to null and shows a toast on the UI
     * thread. Failures and invalid bodies are silent. The list returned is the field before the
     * response arrives.
     */
    public List<RealAnchorEntity> fetchRealAnchors(long anchorId) {
        String userId = SpUtils.getString(this, "userid", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("userid", userId)
                .add("virtualAnchorid", anchorId + "")
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/voice/real/anchor")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                if (str != null && str.length() > 0 && JsonUtils.isValidJson(str)) {
                    JSONObject jsonObject = JSON.parseObject(str);
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    // data is one object {anchorid}, as the other readers of this endpoint take it
                    realAnchors = data == null ? null : Collections.singletonList(gson.fromJson(data, RealAnchorEntity.class));
                    if (realAnchors == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "该用户暂时未开通视频认证", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                }


            }
        });

        return realAnchors;
    }

    /**
     * Checks isDestroyed only from API 17 upward, where that method first exists. Older devices
     * rely on isFinishing alone.
     */
    public boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * The fake want count for the current anchor, from 3 to 7. It is written by a worker thread in
     * populateViews and read in bindWantPlace and the want clicks.
     */
    private int wantCount;
    /**
     * One Random instance, created in the constructor, shared by the greeting, the counts and the
     * want-place choice.
     */
    Random random;

    public AnchorDetailActivity() {
        random = new Random();
    }

    /**
     * Must run on the UI thread and only after anchor is set. loadAnchorDetail calls it through
     * runOnUiThread. It builds the menu popup, fills the profile, labels, dynamic, video covers
     * and gallery, and copies the anchor id for postAttention.
     */
    public void populateViews() {

        llName.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -2 marks a missing value. The first visit stores a random count from 3 to 7
                // under the bare anchor id, and later visits reuse it. Example: a first draw of 2
                // stores 5 for that anchor.
                if (SpUtils.getInt(ChatApplication.getContext(), anchor.getUserid() + "", -2) == -2) {
                    wantCount = random.nextInt(5) + 3;
                    SpUtils.putInt(ChatApplication.getContext(), anchor.getUserid() + "", wantCount);
                } else {
                    wantCount = SpUtils.getInt(ChatApplication.getContext(), anchor.getUserid() + "", -2);
                }

            }
        }).start();


        appointmentShow = SpUtils.getString(ChatApplication.getContext(), "appointment.show", "");

        // A new popup is built on every call. Its size is 200 by 320 pixels, and it has no
        // background drawable.
        menuPopup = new PopupWindow(this);
        View pv = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);


        // Both counts are random on every call: fans from 0 to 299 and attention from 0 to 9.
        // Neither comes from the server.
        tvFans.setText(random.nextInt(300) + "");
        tvAttention.setText(new Random().nextInt(10) + "");

        menuPopup.setContentView(pv);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);

        menuPopup.setBackgroundDrawable(null);

        pv.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(AnchorDetailActivity.this, R.style.DialogTheme);
                View view = LayoutInflater.from(AnchorDetailActivity.this).inflate(R.layout.menu_block, null);
                view.setMinimumHeight(ActionBar.LayoutParams.WRAP_CONTENT);
                view.setMinimumWidth(ActionBar.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(view);
                dialog.show();
                view.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the block flag for this anchor id and goes to HomeActivity.
                        SpUtils.putBoolean(AnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(AnchorDetailActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        pv.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent = new Intent(AnchorDetailActivity.this, Activity_Report.class);
                startActivity(intent);
            }
        });

        // Loads the avatar as a bitmap and wraps it in a circular RoundedBitmapDrawable, so it is
        // drawn clipped to a circle.
        Glide.with(ChatApplication.getContext())
                .load(anchor.getPhoto())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        photo.setImageDrawable(circularBitmapDrawable);
                    }
                });
        String str = SpUtils.getString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), "");
        String dateContent = SpUtils.getString(AnchorDetailActivity.this, "content_" + anchor.getUserid(), "");
        // A stored UserInfo entry is shown as it is. Otherwise a fresh initData entry is shown and
        // stored, so the next visit shows the same values. loadAnchorDetail normally seeds this
        // entry before populateViews runs.
        if (!TextUtils.isEmpty(str)) {
            UserInfoEntity entity = JSON.parseObject(str, UserInfoEntity.class);
            tvGrilWeight.setText(entity.getWeight() + "");
            tvGrilHobby.setText(entity.getHobby());
            tvGrilJob.setText(entity.getJob());
            String onLineState = SpUtils.getString(ChatApplication.getContext(), "onLineState" + userId, "");
            if (TextUtils.equals("", onLineState)) {
                tvMin.setText(onLineState);
            } else {
                tvMin.setVisibility(View.GONE);
                tvMin_d.setVisibility(View.GONE);
            }

        } else {
            UserInfoEntity entity = new UserInfoEntity();
            entity.initData();
            tvGrilWeight.setText(entity.getWeight() + "");
            tvGrilHobby.setText(entity.getHobby());
            tvGrilJob.setText(entity.getJob());
            SpUtils.putString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(entity));
        }
        tvPersonalName.setText(anchor.getNickName());
        name.setText(anchor.getNickName());
        age.setText(anchor.getAge() + "");

        height.setText(anchor.getHeight() + "");
        tvGrilHeight.setText(anchor.getHeight() + "");

        // With no stored "content_<id>" entry the no-appointment text is shown. Otherwise the
        // first six characters of chatDataDetail are compared with today, and a result of 1 hides
        // the arrow. chatDataDetail must then be at least six characters long, or substring
        // throws.
        if (TextUtils.isEmpty(dateContent)) {
            tvNoMarry.setVisibility(View.VISIBLE);
            ivChatRight.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(anchor.getChatDataDetail())) {
                if (AppUtils.compareDates(AppUtils.getToday(), anchor.getChatDataDetail().substring(0, 6)) == 1) {
                    ivChatRight.setVisibility(View.GONE);
                } else {
                    ivChatRight.setVisibility(View.VISIBLE);
                }
            }
            tvNoMarry.setVisibility(View.GONE);
        }

        ivChatRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnchorDetailActivity.this, AllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                startActivity(intent);
            }
        });


        // The anchor type picks the layout. "voice" hides the video parts and shows or hides the
        // appointment and chat sections according to appointmentShow. An empty type only hides
        // flVideo. Any other type shows the video parts and hides the chat, person, fans and
        // online rows.
        if (TextUtils.equals("voice", anchor.getAnchorType())) {
            flVideo.setVisibility(View.GONE);
            videoEnter.setVisibility(View.GONE);
            chatVipater.setText("");
            if (appointmentShow.equals("off")) {
                placeFl.setVisibility(View.GONE);
                flChat.setVisibility(View.GONE);
                viewBottom.setVisibility(View.GONE);
                viewChat.setVisibility(View.GONE);
                peopleView.setVisibility(View.GONE);
            } else {
                viewChat.setVisibility(View.VISIBLE);
                placeFl.setVisibility(View.VISIBLE);
                flChat.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
                peopleView.setVisibility(View.VISIBLE);
                llview.setVisibility(View.VISIBLE);
            }
            ll_label.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(anchor.getAnchorType())) {
            flVideo.setVisibility(View.GONE);
        } else {
            chatVipater.setText("");
            flVideo.setVisibility(View.VISIBLE);
            videoEnter.setVisibility(View.VISIBLE);
            flChat.setVisibility(View.GONE);
            viewChat.setVisibility(View.GONE);
            placeFl.setVisibility(View.GONE);
            ll_label.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.GONE);
            llPerson.setVisibility(View.GONE);
            llFans.setVisibility(View.GONE);
            llOnline.setVisibility(View.GONE);
            peopleView.setVisibility(View.GONE);

        }

        if (anchor.getIsAttention().equals("")) {
            isAttended = true;
            mAttention.setImageResource(R.drawable.selector_attend_cancel_bg);
        } else {
            isAttended = false;
            mAttention.setBackgroundResource(R.drawable.selector_attend__bg);
        }
        constellation.setText(anchor.getConstellation() == null || anchor.getConstellation().length() == 0 ? "" : anchor.getConstellation());
        // When the "permission.use" preference is "off", the distance views are hidden. Otherwise
        // the distance from the server is shown.
        if (SpUtils.getString(ChatApplication.getContext(), "permission.use", "").equals("off")) {
            distance.setVisibility(View.GONE);
            tvMin_d.setVisibility(View.GONE);
        } else {
            distance.setVisibility(View.VISIBLE);
            distance.setText(anchor.getDistance() + "");
        }
        personalSign.setText(anchor.getPersonalSign() == null || anchor.getPersonalSign().length() == 0 ? "" : "" + anchor.getPersonalSign() + "\"");
        // Both branches show the identity badge. Ids at or above 1000000 also show the video and
        // phone badges.
        if (anchor.getUserid() < 1000000) {
            identity_on.setVisibility(View.VISIBLE);
        } else {
            identity_on.setVisibility(View.VISIBLE);
            video_on.setVisibility(View.VISIBLE);
            phone_on.setVisibility(View.VISIBLE);
        }


        if (anchor.getDynamicBean() != null) {
            DynamicBean dynamic = anchor.getDynamicBean();
            flDynamic.setVisibility(View.VISIBLE);
            if (dynamic.getContent() != null && dynamic.getContent().length() > 0) {
                dynamicContent.setVisibility(View.VISIBLE);

                // When the dynamic has a topic name, the topic is put in front of the content
                // text.
                dynamicContent.setText(TextUtils.isEmpty(anchor.getDynamicBean().getTopicName()) ? anchor.getDynamicBean().getContent() : anchor.getDynamicBean().getTopicName() + anchor.getDynamicBean().getContent());

            }
            dynamicPhoto.setVisibility(View.VISIBLE);
            fl_dynamic_photo.setVisibility(View.VISIBLE);
            if ("".equals(dynamic.getFileType())) {
                ImageLoader.load(ChatApplication.getContext(), dynamic.getPhotoUrl(), dynamicPhoto);
            } else {
                // In this branch the play button is shown, and a tap shows the dynamic's video URL
                // in a text dialog.
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTextDialog(dynamic.getVideoUrl());
                    }
                });
            }
        }

        // postAttention reads this copy, so following only sends the real anchor id after this
        // line has run.
        anchorUserId = anchor.getUserid();
        ArrayList<LabelBean> selfEval = new ArrayList<>();
        // Splits the comma-separated self-evaluation into labels numbered by position. A null or
        // empty value gives no labels. Example: "kind,calm" gives two labels, numbered 0 and 1.
        if (this.anchor.getLabelSelfEvaluation() != null && this.anchor.getLabelSelfEvaluation().length() > 0) {
            String[] split = this.anchor.getLabelSelfEvaluation().split(",");
            for (int i = 0; i < split.length; i++) {
                selfEval.add(new LabelBean(split[i], i));
            }
        }
        labelsView.setLabels(selfEval, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean labelBean) {
                return labelBean.getName();
            }
        });
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);
        labelsView.clearAllSelect();

        // getLabelTopic must not be null or split throws. split never returns null, and an empty
        // string gives one empty element, so "" shows a single blank label.
        String[] topic = this.anchor.getLabelTopic().split(",");
        ArrayList<LabelBean> topicList = new ArrayList<>();
        if (topic != null && topic.length > 0) {
            for (int i = 0; i < topic.length; i++) {
                topicList.add(new LabelBean(topic[i], i));
            }
        }
        goodAtLabelsView.setLabels(topicList, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean labelBean) {
                return labelBean.getName();
            }
        });
        goodAtLabelsView.setSelectType(LabelsView.SelectType.MULTI);
        goodAtLabelsView.setMaxSelect(0);
        goodAtLabelsView.setMinSelect(0);
        goodAtLabelsView.clearAllSelect();


        // getState is split the same way and has the same rules: it must not be null, and an empty
        // string shows one blank label.
        String[] state = this.anchor.getState().split(",");
        ArrayList<LabelBean> stateList = new ArrayList<>();
        if (state != null && state.length > 0) {
            for (int i = 0; i < state.length; i++) {
                stateList.add(new LabelBean(state[i], i));
            }
        }
        stateLabelsView.setLabels(stateList, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean labelBean) {
                return labelBean.getName();
            }
        });
        stateLabelsView.setSelectType(LabelsView.SelectType.MULTI);
        stateLabelsView.setMaxSelect(0);
        stateLabelsView.setMinSelect(0);
        stateLabelsView.clearAllSelect();

        List<Video> videoUrls = anchor.getVideoUrls();
        if (videoUrls != null && videoUrls.size() > 0) {
            for (int j = 0; j < videoUrls.size(); j++) {
                final View videoView = LayoutInflater.from(this).inflate(R.layout.item_video_cover, null);
                ImageView imageView = videoView.findViewById(R.id.photo);
                ImageView play = videoView.findViewById(R.id.play);
                String videoUrl = videoUrls.get(j).getVideoUrl();


                // The cover is added before any thumbnail thread starts, so the index j posted
                // back to frameHandler points at this cover.
                photoViews.add(imageView);
                // Non-vip users get no visible play button, although a click listener is still
                // attached. Vip users see it. In both cases a stored thumbnail is loaded when one
                // exists, otherwise a frame is extracted from the video.
                if (vipLevel == 0) {
                    if (!videoUrls.get(j).getIsThumbnailExist().equals("")) {
                        Glide.with(this)
                                .load(videoUrls.get(j).getThumbnailUrl())
                                .into(imageView);
                    } else {
                        loadVideoThumbnail(videoUrl, j);
                    }
                } else {
                    play.setVisibility(View.VISIBLE);

                    if (!videoUrls.get(j).getIsThumbnailExist().equals("")) {
                        ImageLoader.load(this, videoUrls.get(j).getThumbnailUrl(), imageView);
                    } else {
                        loadVideoThumbnail(videoUrl, j);
                    }
                }
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTextDialog(videoUrl);
                    }
                });
                videoContainer.addView(videoView);
            }
        } else {
            // With no videos, the player is hidden and the placeholder image and tip are shown.
            videoView.setVisibility(View.GONE);
            noVideo.setVisibility(View.VISIBLE);
            noVideoTip.setVisibility(View.VISIBLE);
        }

        //加载相册
        List<String> photoUrls = anchor.getPhotoUrls();
        if (photoUrls != null && photoUrls.size() > 0) {
            for (int j = 0; j < photoUrls.size(); j++) {
                if (!isActivityInvalid(AnchorDetailActivity.this)) {
                    // The same key is written for every photo, so after the loop it holds the last
                    // URL. The source bitmap is preloaded into Glide's disk cache only while the
                    // activity is still alive.
                    SpUtils.putString(AnchorDetailActivity.this, "grallay" + userId, photoUrls.get(j));
                    Glide.with(ChatApplication.getContext())
                            .load(photoUrls.get(j))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .preload();
                }
                final View photoView = LayoutInflater.from(this).inflate(R.layout.item_detail_album, null);
                ImageView imageView = photoView.findViewById(R.id.photo);
                setPhotoClickListener(imageView, photoUrls, j);
                ImageLoader.load(ChatApplication.getContext(), photoUrls.get(j), imageView);
                scrollContainer.addView(photoView);
            }
        }


    }

    /**
     * On a tap, records the thumbnail's size and screen position and opens the full-screen pager
     * at this photo. On KitKat and later, the top of the visible frame, used as the status bar
     * height, is added to the y position. The offscreen limit equals the photo count, so every
     * page stays loaded.
     */
    private void setPhotoClickListener(ImageView imageView, final List<String> photoUrls, final int j) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] thumbLocation = new int[2];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    AnchorDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    v.getLocationOnScreen(thumbLocation);
                    thumbLocation[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(thumbLocation);
                }

                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();
                viewPager.setVisibility(View.VISIBLE);
                ImagePreviewAdapter mAdapter = new ImagePreviewAdapter(AnchorDetailActivity.this, photoUrls.toArray(new String[photoUrls.size()]), width, height, thumbLocation[0], thumbLocation[1], j, true, viewPager);
                viewPager.setAdapter(mAdapter);
                viewPager.setCurrentItem(j);
                viewPager.setOffscreenPageLimit(photoUrls.toArray(new String[photoUrls.size()]).length);
            }
        });
    }

    /**
     * 得到Activity传递过来的值
     */
    public void readIntentExtras() {
        // Must run after ButterKnife.bind because it changes the vip layouts. It ends by starting
        // the detail request, so all the extras must be read before that. Missing int extras
        // default to 0, and missing string extras stay null.
        Intent intent = getIntent();
        userId = intent.getStringExtra("userid");
        chatDataDetail = intent.getStringExtra("chatDataDetail");
        chatDataAddress = intent.getStringExtra("chatDataAddress");
        anchorType = intent.getStringExtra("anchorType");
        cityCode = intent.getIntExtra("city", 0);
        chatState = intent.getIntExtra("chat", 0);
        chatData = (ChatPeopleEntity) intent.getSerializableExtra("chatData");

        vipLevel = SpUtils.getInt(ChatApplication.getContext(), "vip", 0);
        vipAgo.setVisibility(vipLevel > 0 ? View.GONE : View.VISIBLE);
        vipAfter.setVisibility(vipLevel <= 0 ? View.GONE : View.VISIBLE);

        loadAnchorDetail();
    }

    /**
     * Reused across responses: each successful response clears the list and refills it.
     */
    private List<ChatPlaceListEntity> wantPlaces = new ArrayList<>();

    /**
     * Loads the full place list, then gives the anchor a want place. The first time, it picks a
     * random place and stores its photo, item name and serial name under per-anchor keys; later it
     * reads those keys back. It then binds the panel on the UI thread and stores the place at this
     * call's random index as JSON. random.nextInt needs a non-empty list and throws on an empty
     * one.
     */
    public void loadWantPlaces() {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/item/list")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(getApplicationContext(), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (string == null || string.length() <= 0 || !JsonUtils.isValidJson(string)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(string);
                if (jsonObject.getInteger("code") == 0) {
                    String data = jsonObject.getString("data");
                    if (data != null) {
                        wantPlaces.clear();
                        List<ChatPlaceListEntity> res = JSON.parseArray(data, ChatPlaceListEntity.class);
                        wantPlaces.addAll(res);
                        if (anchor != null) {
                            String savedWantPhoto = SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), "");
                            int placeIndex = random.nextInt(wantPlaces.size());
                            // An empty stored photo is the signal that no place has been picked
                            // for this anchor yet, so the three fields are written before they are
                            // read back into the anchor.
                            if (TextUtils.isEmpty(savedWantPhoto)) {
                                SpUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), wantPlaces.get(placeIndex).getPhoto());
                                SpUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), wantPlaces.get(placeIndex).getItemName());
                                SpUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), wantPlaces.get(placeIndex).getSerialName());
                                anchor.setWantPhoto(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), wantPlaces.get(placeIndex).getPhoto()));
                                anchor.setSerialName(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), ""));

                                anchor.setWantString(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), ""));
                            } else {
                                anchor.setWantPhoto(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), ""));
                                anchor.setSerialName(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), ""));
                                anchor.setWantString(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), ""));

                            }


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindWantPlace();
                                }
                            });
                            SpUtils.putString(ChatApplication.getContext(), "AnchorWant" + anchor.getUserid(), JSON.toJSONString(wantPlaces.get(placeIndex)));

                        }
                    }
                }
            }

        });
    }


    /**
     * The order matters. The window is set up before setContentView, the views are bound before
     * readIntentExtras touches them, and the robot socket exists before any greeting tap can use
     * it. The socket path includes the current user id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupWindow(this);
        setContentView(R.layout.activity_anchor_detail);

        ButterKnife.bind(this);
        robotChat = WebSocketHandler.getInstance("wss://api.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getContext()));
        readIntentExtras();
    }

    private WebSocketHandler robotChat;
    private ChatListenerHub messageSender;
    /**
     * Has zero length, so the copy loop in the greeting branch copies no slots.
     */
    private int[] defaultReplies = new int[]{};
    /**
     * Ten slots, matching random.nextInt(10) in the greeting branch. A value of 0 sends a simple
     * hi, 1 sends the plain hi, and 2 (from the liked pattern) sends nothing.
     */
    private int[] replyValues = new int[10];

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only replaces the stored intent. Nothing here re-reads the extras, so the screen keeps the
     * anchor it already loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    /**
     * Asks the server for the peer's online and socket state, and on code 0 opens the video or
     * voice call screen on the UI thread. The channel name is the caller's own id. Ids above
     * 1000000 must pass the onlineState check or get a busy toast. The id exactly 1000000 skips
     * that check, although the other branches treat it as not below the threshold. The event is
     * posted only when rtmState matches, and callPeerId is set just before the screen starts.
     */
    private void startCallWithOnlineCheck(final long userId, final EventBean event, final Boolean isVideo) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + userId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/online/state")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + str);
                if (str != null && str.length() > 0 && JsonUtils.isValidJson(str)) {
                    final JSONObject jsonObject = JSON.parseObject(str);
                    int code = jsonObject.getInteger("code");
                    final String rtmState = jsonObject.getString("rtmState");
                    final String onlineState = jsonObject.getString("onlineState");
                    if (code == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String channelname_selfId = SpUtils.getString(getApplicationContext(), "userid", "");
                                String name = SpUtils.getString(getApplicationContext(), "userName", "");
                                String photo = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                                String state = "";
                                Intent intent;
                                if (isVideo) {
                                    intent = new Intent(AnchorDetailActivity.this, VideoChatViewActivity.class);
                                } else {
                                    intent = new Intent(AnchorDetailActivity.this, VoiceChatViewActivity.class);
                                }

                                intent.putExtra("channelName", channelname_selfId);
                                intent.putExtra("isSelfCall", true);
                                intent.putExtra("name", anchor.getNickName());
                                intent.putExtra("photo", photo);
                                intent.putExtra("friendid", anchor.getUserid() + "");
                                intent.putExtra("peerPhoto", anchor.getPhoto());
                                // A missing peer state is replaced by an empty string, so the
                                // state extra is never null.
                                String girlState = ChatConfig.getGirlState(anchor.getUserid());
                                if (girlState == null) {
                                    state = "";
                                } else {
                                    state = girlState;
                                }
                                intent.putExtra("state", state);

                                if (userId > 1000000) {
                                    if (onlineState == null || !onlineState.equals("") && !onlineState.equals("")) {
                                        Toast.makeText(AnchorDetailActivity.this, "当前用户忙碌", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                if (rtmState != null && rtmState.equals("")) {
                                    EventBus.getDefault().post(event);
                                }

                                ChatConfig.callPeerId = anchor.getUserid() + "";
                                startActivity(intent);

                            }
                        });


                    }
                }

            }
        });
    }

    /**
     * Builds the call event from the caller's preferences and the current anchor id. When
     * fetchRealAnchorId has already switched that id, the event and the online check both use the
     * real id.
     */
    private void sendCallEvent(Boolean isVideo) {
        String senderid = SpUtils.getString(ChatApplication.getContext(), "userid", "");
        String senderName = SpUtils.getString(ChatApplication.getContext(), "userName", "");
        String senderPhoto = SpUtils.getString(ChatApplication.getContext(), "photoUrl", "");
        String friendid = anchor.getUserid() + "";
        EventBean bean = new EventBean();
        bean.setSenderid(senderid);
        bean.setSenderName(senderName);
        bean.setSenderPhoto(senderPhoto);
        bean.setType("");
        bean.setContent("");
        bean.setFriendid(friendid);

        startCallWithOnlineCheck(anchor.getUserid(), bean, isVideo);
    }


    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity. It treats msg.what as a user id: it removes the first matching entry from the
     * stored "QUESTION" list, writes the list back (or an empty string when nothing is left), and
     * when that entry has content, stores it with its command and index state for the id and hands
     * a new message to messageSender.
     */
    private Handler questionHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<QuestionEntity> list = JSON.parseArray(SpUtils.getString(ChatApplication.getContext(), "QUESTION", ""), QuestionEntity.class);
            String care = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserid() == msg.what) {
                    care = list.get(i).getContent();
                    list.remove(i);
                    break;
                }
            }
            if (list.size() == 0) {
                SpUtils.putString(ChatApplication.getContext(), "QUESTION", "");
            } else {
                SpUtils.putString(ChatApplication.getContext(), "QUESTION", JSON.toJSONString(list));
            }
            // Written even when no entry matched, in which case care is still an empty string.
            SpUtils.putBoolean(AnchorDetailActivity.this, "hiStep" + care, true);
            if (!TextUtils.equals(care, "") && !TextUtils.isEmpty(care)) {
                SpUtils.putString(AnchorDetailActivity.this, msg.what + "", care);
                SpUtils.putBoolean(AnchorDetailActivity.this, msg.what + "command", true);
                SpUtils.putInt(AnchorDetailActivity.this, msg.what + "index", 0);
                Message message = new Message();
                message.what = msg.what;
                message.obj = care;
                messageSender.dispatch(message, 0);
            }
        }
    };
}
