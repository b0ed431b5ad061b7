/*
 * Shows the profile page for one anchor. onCreate reads the anchor id and extra chat data from the
 * launching intent, draws the header images and the distance row, then posts the id to a detail
 * endpoint. OkHttp runs that request on a background thread. When the reply parses, the shared
 * `anchor` field is filled and merged with the intent values, and bindAnchorInfo runs on the UI
 * thread to fill in text, labels, video covers and album photos. Most button handlers check
 * `anchor` and do nothing until that reply arrives. The video-call path checks a stored coin
 * balance, then startCall asks the server whether the anchor is online before it sends an invite
 * and opens a call screen.
 */
package nectarine.data.chitchat.ui.activity;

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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.labels.LabelsView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.model.entity.AnchorWrapper;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.LabelBean;
import nectarine.data.chitchat.model.entity.Video;
import nectarine.data.chitchat.ui.adapter.AnchorAdapter;
import nectarine.data.chitchat.ui.adapter.ImagePreviewAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.TipDialog2;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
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
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the per-screen state that loadAnchorDetail fills in. The ButterKnife-bound view fields
 * stay null until ButterKnife.bind runs in onCreate, so nothing may touch them before that call.
 */
public class RealAnchorDetailActivity extends AppCompatActivity implements AnchorAdapter.Marker {

    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.btn_vip_after_chat_t)
    TextView tvVipater;
    @BindView(R.id.btn_vip_after_chat_v)
    TextView chatVipater;

    /**
     * Stays null until the detail reply parses. It is assigned on the OkHttp callback thread and
     * then read on the UI thread by bindAnchorInfo and the click handlers.
     */
    AnchorWrapper anchor = null;
    /**
     * These intent values are copied onto the parsed anchor in loadAnchorDetail, so they overlay
     * whatever the server sent for the same properties.
     */
    private ChatPeopleEntity chatData;
    private String chatDataDetail;
    private String chatDataAddress;
    private String anchorType;
    private int city;
    private int chat;
    private String anchorId;

    @BindView(R.id.age) TextView age;
    @BindView(R.id.constellation) TextView constellation;
    @BindView(R.id.height) TextView height;
    @BindView(R.id.personal_sign) TextView personalSign;
    @BindView(R.id.labels) LabelsView labelsView;
    @BindView(R.id.stateLabels) LabelsView stateLabelsView;
    @BindView(R.id.goodAtLabels) LabelsView goodAtLabelsView;
    @BindView(R.id.photo) ImageView photo;
    @BindView(R.id.noVideoTip) TextView noVideoTip;

    @BindView(R.id.voice_on) ImageView voice_on;
    @BindView(R.id.video_on) ImageView video_on;
    @BindView(R.id.phone_on) ImageView phone_on;
    @BindView(R.id.identity_on) ImageView identity_on;

    @BindView(R.id.name) TextView name;
    @BindView(R.id.distance) TextView mDistance;
    @BindView(R.id.attention) ImageView mAttention;
    @BindView(R.id.noVideo) ImageView noVideo;

    @BindView(R.id.videoContainer) LinearLayout videoContainer;
    @BindView(R.id.scrollContainer) LinearLayout scrollContainer;
    @BindView(R.id.flVideo) FrameLayout flVideo;
    @BindView(R.id.ll_video_container) LinearLayout ll_video_container;
    @BindView(R.id.fl_video_enter) FrameLayout videoEnter;
    @BindView(R.id.ll_anchor_detail) LinearLayout ll_anchor_detail;
    @BindView(R.id.ll_label) LinearLayout ll_label;
    @BindView(R.id.ll_name) LinearLayout llName;
    @BindView(R.id.ll_online) LinearLayout llOnline;
    @BindView(R.id.ll_view) View llview;
    @BindView(R.id.viewVideo) View viewVideo;
    @BindView(R.id.show_menu) ImageView imShowMenu;
    private PopupWindow menuPopup;
    @BindView(R.id.real_img_bg) ImageView realBg;
    /**
     * Indexed by video position: the i-th cover ImageView added in bindAnchorInfo is the target of
     * the frame decoded for video i and delivered through frameHandler.
     */
    private List<ImageView> photoViews = new ArrayList<>();

    /**
     * Comes from the intent with a default of true. It is only one of the conditions that decide
     * whether the distance row shows.
     */
    private boolean showDistance;
    private String photoUrl;
    /**
     * Filled in bindAnchorInfo and passed as the sender id when the text-chat button opens
     * MessageActivity.
     */
    private String userId;
    private Handler frameHandler;
    /**
     * Read once in onCreate from the stored "vip" value, default 0. In bindAnchorInfo, 0 leaves
     * the play button untouched, and any other value makes it visible.
     */
    private int vipLevel;

    @OnClick({R.id.back, R.id.btn_vip_after_chat_t, R.id.btn_vip_after_chat_v, R.id.show_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_vip_after_chat_t:
                if (anchor != null) {
                    Intent intent = new Intent(this, MessageActivity.class);
                    intent.putExtra("chatMode", true);
                    intent.putExtra("targetName", anchor.getNickName());
                    intent.putExtra("userId", userId);
                    intent.putExtra("friendId", anchor.getUserid() + "");
                    intent.putExtra("photoUrl", anchor.getPhoto());
                    startActivity(intent);
                }
                break;
            case R.id.btn_vip_after_chat_v:
                // The stored coin balance defaults to 0 when nothing was saved. With 499 coins the
                // toast shows; with 500 or more, and a loaded anchor, an invite is started.
                int coin = SpUtils.get(getApplicationContext(), "coin", 0);
                if (coin < 500) {
                    Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                } else if (anchor != null) {
                    sendChatInvite(true);
                }
                break;
            case R.id.show_menu:
                // menuPopup is created only in bindAnchorInfo, so a tap before the detail loads
                // does nothing. The popup drops below the icon, shifted 140 px to the left.
                if (menuPopup != null) {
                    menuPopup.showAsDropDown(imShowMenu,-140,0);
                }
                break;
        }
    }

    List<String> idArray = new ArrayList<>();
    List<String> videoArray = new ArrayList<>();
    List<String> voiceArray = new ArrayList<>();
    List<String> stateArray = new ArrayList<>();
    List<String> extraArray = new ArrayList<>();
    private Random random = new Random();

    public RealAnchorDetailActivity() {
        // Handler(Callback) attaches to the looper of the thread that builds the activity, which
        // is the main thread, so the bitmap is set on the UI thread. msg.what carries the video
        // position, used as the index into photoViews, and the bitmap travels in the Bundle under
        // the key "msg".
        frameHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                Bitmap bitmap = data.getParcelable("msg");
                ImageView imageView = photoViews.get(msg.what);
                imageView.setImageBitmap(bitmap);
                return false;
            }
        });

    }

    /**
     * Attaches a tap listener to one album image. On tap it works out the image's on-screen
     * position and size, and the ImagePreviewAdapter uses these as the start of the preview. The
     * pager then opens at the tapped position over the whole URL list.
     */
    private void showPhotoPreview(final ImageView avatarImg, final List<String> urlList, final int position) {
        avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 屏幕坐标值
                int[] location = new int[2];
                // 系统版本兼容处理
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    // 坐标偏移量
                    int statusBarHeight = 0;
                    // 可见显示区域
                    Rect rectangle = new Rect();
                    Window window = getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    // The top of the visible frame is used as the status-bar offset and added to
                    // the view's y coordinate. For example, with a 72 px offset a view at screen y
                    // 300 is reported at 372.
                    statusBarHeight = rectangle.top;
                    // 补上状态栏的坐标
                    v.getLocationOnScreen(location);
                    location[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(location);
                }
                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();
                viewPager.setVisibility(View.VISIBLE);
                // 重新setAdapter(adapter指用于预览的适配器)
                ImagePreviewAdapter adapter = new ImagePreviewAdapter(RealAnchorDetailActivity.this,
                        urlList.toArray(new String[urlList.size()]), width, height, location[0], location[1],
                        position, true,viewPager);
                // A new adapter is built on every tap, so the pager always reflects the list and
                // position captured when the listener was attached.
                viewPager.setAdapter(adapter);
                // 设置选中页
                viewPager.setCurrentItem(position);
                // The array length equals urlList.size(), so every preview page stays in memory:
                // for 5 photos the limit is 5.
                viewPager.setOffscreenPageLimit(urlList.toArray(new String[urlList.size()]).length);
            }
        });
    }

    /**
     * Builds an invite bean from the caller's stored id, name and photo plus the anchor's id. The
     * bean is not delivered here; startCall decides how to deliver it after the online check.
     * anchor must be non-null, which onClick ensures.
     */
    private void sendChatInvite(Boolean isVideo) {

        String userid = SpUtils.get(ChatApplication.getAppContext(), "userid", "");
        String nickName = SpUtils.get(ChatApplication.getAppContext(), "userName", "");
        String photo = SpUtils.get(ChatApplication.getAppContext(), "photoUrl", "");
        String friendid = anchor.getUserid() + "";

        EventBean bean = new EventBean();
        bean.setSenderid(userid);
        bean.setSenderName(nickName);
        bean.setSenderPhoto(photo);
        bean.setType(isVideo ? "" : "");
        bean.setContent("");
        bean.setFriendid(friendid);

        startCall(anchor.getUserid(), bean, isVideo);

    }

    /**
     * Used by the video play buttons, which pass the video URL as the dialog content. The dialog
     * can be dismissed with back.
     */
    private void showTipDialog(String content) {

        Dialog dialog = new TipDialog2(this, content);
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Starts a separate thread per video because MediaMetadataRetriever reads from the network and
     * must stay off the UI thread. The decoded frame is handed to frameHandler tagged with the
     * position. Any exception is printed, and the cover keeps whatever it showed before.
     */
    private void loadVideoThumbnail(final String videoUrl, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // Takes a remote URL with an empty header map. getFrameAtTime with no time
                    // argument lets the retriever choose a representative frame.
                    media.setDataSource(videoUrl, new HashMap());
                    Bitmap bitmap = media.getFrameAtTime();
                    Message msg = new Message();
                    msg.what = position;
                    Bundle data = new Bundle();
                    data.putParcelable("msg", bitmap);
                    msg.setData(data);
                    frameHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts the anchor id to the online-state endpoint. A network failure is only logged, and a
     * body that is empty or not JSON is ignored. Only code 0 continues: if the online state
     * matches, the invite goes out either over EventBus or through pushChatMessage, depending on
     * rtmState, and the video or voice screen opens; otherwise a busy/offline toast shows.
     */
    private void startCall(long userid, EventBean bean, Boolean isVideo) {

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid + "");
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("http://api-host.example/chatserver//api/anchor/online/state").post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, and this happens on OkHttp's dispatcher thread.
                String responseBody = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + responseBody);
                if (responseBody != null && responseBody.length() > 0 && JsonUtils.isJson(responseBody)) {

                    JSONObject object = JSON.parseObject(responseBody);
                    int code = object.getInteger("code");
                    final String rtmState = object.getString("rtmState");
                    final String onlineState = object.getString("onlineState");

                    if (code == 0) {
                        // Switches to the UI thread because the toast, the EventBus post and
                        // startActivity all follow from here, while the callback itself runs on a
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (onlineState != null && (onlineState.equals("") || onlineState.equals(""))) {

                                    if (rtmState != null && rtmState.equals("")) {
                                        EventBus.getDefault().post(bean);
                                    } else {
                                        pushChatMessage("" + userid, bean);
                                    }

                                    String userId = SpUtils.get(getApplicationContext(), "userid", "");
                                    String userName = SpUtils.get(getApplicationContext(), "userName", "");
                                    String photoUrl = SpUtils.get(getApplicationContext(), "photoUrl", "");

                                    Intent intent;

                                    if (isVideo) {
                                        intent = new Intent(RealAnchorDetailActivity.this, VideoChatViewActivity.class);
                                    } else {
                                        intent = new Intent(RealAnchorDetailActivity.this, VoiceChatViewActivity.class);
                                    }

                                    if (anchor != null) {
                                        // The channel name is the caller's own stored user id, and
                                        // isSelfCall marks this side as the one that started the
                                        // call.
                                        intent.putExtra("channelName", userId);
                                        intent.putExtra("isSelfCall", true);
                                        intent.putExtra("name", anchor.getNickName());
                                        intent.putExtra("photo", photoUrl);
                                        intent.putExtra("friendid", "" + anchor.getUserid());
                                        intent.putExtra("peerPhoto", anchor.getPhoto());
                                        String girState = ChatConfig.getGirlState(anchor.getUserid());
                                        intent.putExtra("state", girState == null ? "" : girState);
                                        // The peer id is stored in the static ChatConfig field
                                        // before the call screen starts, so other code can read it
                                        // from there.
                                        ChatConfig.callPeerId = "" + anchor.getUserid();
                                        startActivity(intent);
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    }
                }
            }
        });

    }

    /**
     * Sends the invite to the anchor without waiting for a result: failures and the response body
     * are both dropped. The content field carries the stored "address" value, not the bean's
     * content.
     */
    private void pushChatMessage(String userid, EventBean bean) {

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", userid);
        builder.add("senderName", bean.getSenderName());
        builder.add("senderid", bean.getSenderid());
        builder.add("senderPhoto", bean.getSenderPhoto());
        String address = SpUtils.get(getApplicationContext(), "address", "");
        builder.add("content", address);
        builder.add("type", bean.getType());
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("http://api-host.example/chatserver//api/msg/push").post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
            }
        });
    }

    /**
     * Posts the anchor id and the caller's id to the detail endpoint; a network failure is
     * ignored. The anchor is bound only when the reply has code 0 and a non-null data string. An
     * empty or non-JSON body goes to AppUtils.showError instead.
     */
    private void loadAnchorDetail() {
        final String userId = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorid", anchorId);
        builder.add("userid", userId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://api-host.example/chatserver//api/anchor/detail")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (responseBody != null && responseBody.length() > 0 && JsonUtils.isJson(responseBody)) {
                    JSONObject object = JSON.parseObject(responseBody);
                    String data = object.getString("data");
                    int code = object.getInteger("code");
                    if (data != null) {
                        if (code == 0) {
                            // Assigned on the worker thread before the UI hop, so the click
                            // handlers can see a non-null anchor slightly before the views are
                            // bound.
                            anchor = JSON.parseObject(data, AnchorWrapper.class);
                            // 数据保护
                            if (anchor != null) {
                                // chatData is copied only when the intent carried one, so the
                                // server's chat bean is kept otherwise. The other intent values
                                // are copied every time, even when they are null or 0.
                                if(chatData != null){
                                    anchor.setChatBean(chatData);
                                }
                                anchor.setChatDataDetail(chatDataDetail);
                                anchor.setChatDataAddress(chatDataAddress);
                                anchor.setAnchorType(anchorType);
                                anchor.setCity(city);
                                anchor.setChat(chat);

                                // Stores a default user-info record for this anchor under
                                // "UserInfo_" plus the id, but only if none exists yet. A record
                                // that is already saved is never overwritten.
                                String info = SpUtils.get(RealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), "");
                                if (TextUtils.isEmpty(info)){
                                    UserInfoEntity mUserInfoEntity = new UserInfoEntity();
                                    String data1 = JSON.toJSONString(mUserInfoEntity.initData());
                                    SpUtils.put(RealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), data1);
                                }

                                // bindAnchorInfo touches views, so it must run on the main thread
                                // rather than this OkHttp callback thread.
                                RealAnchorDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindAnchorInfo();
                                    }
                                });
                            }
                        }
                    }
                } else {
                    AppUtils.showError(RealAnchorDetailActivity.this, "");
                }
            }
        });
        SpUtils.get(this, "hi_" + anchorId, false);
    }

    /**
     * menuPopup must already exist: bindAnchorInfo creates it just before this call. The popup is
     * 200×320 px, has no background drawable, and closes on an outside touch.
     */
    private void initMenu () {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(inflate);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        // Block: closes the menu and asks for confirmation. Confirming stores "block_" plus the
        // anchor id as true and opens HomeActivity. Cancel only closes the dialog.
        inflate.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(RealAnchorDetailActivity.this, R.style.DialogTheme);
                View view = LayoutInflater.from(RealAnchorDetailActivity.this).inflate(R.layout.menu_block, null);
                view.setMinimumHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setMinimumWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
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
                        anchor.getChat();
                        SpUtils.put(RealAnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(RealAnchorDetailActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        // Report: closes the menu and opens the report screen. No anchor data is passed in the
        // intent.
        inflate.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent = new Intent(RealAnchorDetailActivity.this,Activity_Report.class);
                startActivity(intent);
            }
        });
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the version check keeps older
     * devices from calling it. A null, finishing or destroyed activity all count as invalid.
     */
    public boolean isActivityInvalid(Activity context) {
        return (context == null)
                || (context.isFinishing())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed());
    }

    /**
     * Must run on the UI thread after anchor is set. Each call creates a new popup menu and adds
     * more video and album views to the containers, without clearing what is already there.
     */
    public void bindAnchorInfo() {

        // Kept in the field so the text-chat button can send it as the sender id.
        userId = AppUtils.getUserId(this);

        llName.setVisibility(View.VISIBLE);

        menuPopup = new PopupWindow(this);
        initMenu();

        // Same seeding rule as in loadAnchorDetail: a default record is written only when none is
        // stored for this anchor.
        String info = SpUtils.get(this, "UserInfo_" + anchor.getUserid(), "");
        if (TextUtils.isEmpty(info)){
            UserInfoEntity mUserInfoEntity = new UserInfoEntity();
            mUserInfoEntity.initData();
            String data = JSON.toJSONString(mUserInfoEntity);
            SpUtils.put(RealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), data);
        }

        if (anchor != null) {
            name.setText(anchor.getNickName());
            age.setText(anchor.getAge() + "");
            height.setText(anchor.getHeight() + "");
        }

        chatVipater.setText("");

        flVideo.setVisibility(View.VISIBLE);
        videoEnter.setVisibility(View.VISIBLE);
        viewVideo.setVisibility(View.VISIBLE);
        ll_label.setVisibility(View.VISIBLE);
        constellation.setText(anchor.getConstellation() == null || anchor.getConstellation().length() == 0 ?
                "" : anchor.getConstellation());
        // The signature is wrapped in quotes. A null or empty signature shows the quoted
        // placeholder text instead.
        personalSign.setText(anchor.getPersonalSign() == null || anchor.getPersonalSign().length() == 0 ?
                "\"还没有签名哦\"" : "\"" + anchor.getPersonalSign() + "\"");

        identity_on.setVisibility(View.VISIBLE);
        video_on.setVisibility(View.VISIBLE);
        phone_on.setVisibility(View.VISIBLE);

        if (anchor.getDynamicBean() != null) {
            anchor.getDynamicBean();
        }

        final long anchorUserId = anchor.getUserid();

        // 自我评价
        List<LabelBean> selfEvalList = new ArrayList<>();
        final String labelSelfEvaluation = anchor.getLabelSelfEvaluation();
        if (labelSelfEvaluation != null && labelSelfEvaluation.length() > 0) {
            // The text is split on commas and blank pieces are skipped, but each label keeps its
            // original index. For example, "a,,b" yields a at 0 and b at 2.
            String[] labels = labelSelfEvaluation.split(",");
            for (int i = 0; i < labels.length; i++) {
                if (!TextUtils.isEmpty(labels[i])) {
                    selfEvalList.add(new LabelBean(labels[i], i));
                }
            }
        }
        // The self-evaluation view is always reset, even to an empty list when the anchor has no
        // such labels.
        labelsView.setLabels(selfEvalList, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, LabelBean label) {
                return label.getName();
            }
        });
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);
        labelsView.clearAllSelect();

        // 擅长话题
        String labelTopic = anchor.getLabelTopic();
        // Unlike the self-evaluation labels, this view is only updated when the topic text is
        // non-null; otherwise it keeps its layout contents.
        if(labelTopic != null) {
            String[] labels = labelTopic.split(",");
            ArrayList<LabelBean> topicList = new ArrayList<>();
            if (labels != null && labels.length > 0) {
                for (int i = 0; i < labels.length; i++) {
                    if (!TextUtils.isEmpty(labels[i])) {
                        topicList.add(new LabelBean(labels[i], i));
                    }
                }
            }
            goodAtLabelsView.setLabels(topicList, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView textView, int position, LabelBean label) {
                    return label.getName();
                }
            });
            goodAtLabelsView.setSelectType(LabelsView.SelectType.MULTI);
            goodAtLabelsView.setMaxSelect(0);
            goodAtLabelsView.setMinSelect(0);
            goodAtLabelsView.clearAllSelect();
        }

        // 状态
        String stateLabel = anchor.getState();
        // The state labels follow the same split-and-skip rule, and they too are only updated when
        // the text is non-null.
        if(stateLabel != null) {
            String[] labels = stateLabel.split(",");
            ArrayList<LabelBean> stateList = new ArrayList<>();
            if (labels != null && labels.length > 0) {
                for (int i = 0; i < labels.length; i++) {
                    if (!TextUtils.isEmpty(labels[i])) {
                        stateList.add(new LabelBean(labels[i], i));
                    }
                }
            }
            stateLabelsView.setLabels(stateList, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView textView, int position, LabelBean label) {
                    return label.getName();
                }
            });
            stateLabelsView.setSelectType(LabelsView.SelectType.MULTI);
            stateLabelsView.setMaxSelect(0);
            stateLabelsView.setMinSelect(0);
            stateLabelsView.clearAllSelect();
        }

        // 视频
        List<Video> videoUrls = anchor.getVideoUrls();

        // One cover is inflated per video. Depending on getIsThumbnailExist, the cover either
        // loads the server thumbnail URL or decodes a frame in the background. Only a non-zero
        // vipLevel makes the play button visible.
        if (videoUrls != null && videoUrls.size() > 0) {
            for(int i = 0;i<videoUrls.size();i++) {
                View video = LayoutInflater.from(this).inflate(R.layout.item_video_cover, null);
                ImageView photo = video.findViewById(R.id.photo);
                ImageView play = video.findViewById(R.id.play);
                final String videoUrl = videoUrls.get(i).getVideoUrl();
                // The view is added before any decode starts, so index i is already present in
                // photoViews when frameHandler delivers the bitmap for position i.
                photoViews.add(photo);

                if (vipLevel == 0) {
                    if(!videoUrls.get(i).getIsThumbnailExist().equals("")) {
                        Glide.with(this).load(videoUrls.get(i).getThumbnailUrl()).into(photo);
                    }else{
                        loadVideoThumbnail(videoUrl, i);
                    }
                } else {
                    play.setVisibility(View.VISIBLE);
                    if(!videoUrls.get(i).getIsThumbnailExist().equals("")) {
                        ImageLoader.load(this, videoUrls.get(i).getThumbnailUrl(), photo);
                    }else{
                        loadVideoThumbnail(videoUrl, i);
                    }
                }

                // The play button opens the tip dialog with the video URL as its text; no player
                // is started here.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipDialog(videoUrl);
                    }
                });
                videoContainer.addView(video);
            }
        } else {
            // With no videos, the placeholder image and the tip text are shown instead of covers.
            noVideo.setVisibility(View.VISIBLE);
            noVideoTip.setVisibility(View.VISIBLE);
        }

        // 相册
        List<String> photoUrls = anchor.getPhotoUrls();
        if (photoUrls != null && photoUrls.size() > 0) {
            for (int i = 0; i < photoUrls.size(); i++) {
                final String photoUrl = photoUrls.get(i);
                // Preloading runs only while the activity is alive. Because the same key is
                // rewritten on every loop pass, "grallay" plus the anchor id ends up holding the
                // last URL: with 3 photos, the third.
                if(!isActivityInvalid(this)) {
                    SpUtils.put(this,"grallay" + anchorId, photoUrl);
                    Glide.with(ChatApplication.getAppContext())
                            .load(photoUrl)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 缓存原图
                            .preload();
                }
                View album = LayoutInflater.from(this).inflate(R.layout.item_detail_album, null);
                ImageView photo = album.findViewById(R.id.photo);
                // Each album tap previews the full list, starting at the page that was tapped.
                showPhotoPreview(photo,photoUrls,i);
                ImageLoader.load(ChatApplication.getAppContext(), photoUrl, photo);
                scrollContainer.addView(album);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. Views are bound before any are used, intent values are read
        // before loadAnchorDetail needs them, and the request starts last.
        super.onCreate(savedInstanceState);

        AppUtils.initWindow(this);
        setContentView(R.layout.activity_real_detail);
        ButterKnife.bind(this);

        // The socket path ends with the caller's stored user id.
        String WS_PATH = "wss://api-host.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getAppContext());
        WebSocketHandler.getInstance(WS_PATH);

        Intent intent = getIntent();
        anchorId = intent.getStringExtra("userid");
        chatDataDetail = intent.getStringExtra("chatDataDetail");
        chatDataAddress = intent.getStringExtra("chatDataAddress");
        anchorType = intent.getStringExtra("anchorType");
        city = intent.getIntExtra("city",0);
        chat = intent.getIntExtra("chat",0);
        chatData = (ChatPeopleEntity) intent.getSerializableExtra("chatData");
        vipLevel = SpUtils.get(ChatApplication.getAppContext(), "vip", 0);
        photoUrl = intent.getStringExtra("photoUrl");
        ImageLoader.loadBlur(this, photoUrl, realBg);
        ImageLoader.loadCircle(this, photoUrl, photo);

        // The default of true means only an explicit false from the caller hides the row
        // unconditionally.
        showDistance = getIntent().getBooleanExtra("showDistance", true);

        String strShow = SpUtils.get(this, anchorId + "user_distance_show", "");
        // The stored value must split into at least two comma parts whose first part matches, and
        // then the second part is shown as the distance. With nothing saved, the default splits
        // into a single element, so the row is hidden.
        String[] split = strShow.split(",");

        if (showDistance && split.length > 1 && split[0].equals("")) {
            mDistance.setVisibility(View.VISIBLE);
            llOnline.setVisibility(View.VISIBLE);
            mDistance.setText(split[1] + "");
        } else {
            mDistance.setVisibility(View.GONE);
            llOnline.setVisibility(View.GONE);
        }

        // The detail request runs last so that anchorId and the intent values it merges are
        // already set.
        loadAnchorDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
