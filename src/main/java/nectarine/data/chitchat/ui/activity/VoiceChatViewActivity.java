/*
 * Runs one voice call from ringing to hang-up. onCreate reads the extras, starts the ring and a
 * one-second tip ticker that also enforces the ring timeout, and creates the RTC engine once
 * RECORD_AUDIO is granted. Accepting, or the peer's accept arriving on EventBus, leads to
 * startTalking, which joins the channel and starts a Timer whose ticks run through timeHandler.
 * Each tick bills started minutes and ends the call when the balance is used up or peerHungUp is
 * set. Buttons, EventBus events and the RTC offline callback set that flag and timedOut, which the
 * tick and endCall read.
 */
package nectarine.data.chitchat.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.UserBean;
import nectarine.data.chitchat.ui.dialog.GiftDialog;
import nectarine.data.chitchat.ui.dialog.chat.ChargeChattingDialog;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.utils.VibrateUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice call screen, VideoChatViewActivity's twin without the camera: the same extras, the
 * same EventBean signalling with the peer and the same records, at 300 coins a minute.
 * Outgoing (isSelfCall): rings until the peer's "接收", "拒绝", "取消" or "忙碌", and gives up
 * after 25 s; the refuse button becomes a cancel button after 15 s. Incoming: answer (VIP and
 * 300 coins needed) or refuse.
 */
public class VoiceChatViewActivity extends AppCompatActivity {

    private static final String TAG = VoiceChatViewActivity.class.getSimpleName();

    /**
     * Coins per started minute; used for the answer check, each minute's charge, the three-minute
     * low-balance threshold and the per-minute temp record.
     */
    private static final int PRICE = 300;

    @BindView(R.id.ivScaleVoice)
    ImageView ivScaleVoice;
    @BindView(R.id.ivCancleVoice)
    ImageView ivCancleVoice;
    @BindView(R.id.ivSmallPhoto)
    ImageView ivSmallPhoto;
    @BindView(R.id.ivBigPhoto)
    ImageView ivBigPhoto;
    @BindView(R.id.ivGift)
    ImageView ivGift;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.voiceAddress)
    TextView voiceAddress;
    @BindView(R.id.voiceTime)
    TextView voiceTime;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.llRefuse)
    LinearLayout llRefuse;
    @BindView(R.id.tvRefuseText)
    TextView tvRefuseText;
    @BindView(R.id.loadingTips)
    TextView loadingTips;
    @BindView(R.id.llCloseVoice)
    LinearLayout llCloseVoice;
    @BindView(R.id.llAnswerVoice)
    LinearLayout llAnswerVoice;
    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;
    @BindView(R.id.ivAnswerVoice)
    ImageView ivAnswerVoice;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.tipFrameLayout)
    FrameLayout tipFrameLayout;

    private RtcEngine rtcEngine;
    private SoundPool soundPool;
    private int soundId;
    private Timer callTimer;
    /**
     * Built once in initData as friendId + own user id + AppUtils.randomInt(100, 999); for example
     * "123", "456" and 789 give "123456789". Every per-minute temp record of this call sends the
     * same id.
     */
    private String callId;
    private ChargeChattingDialog chargeDialog;
    /**
     * Balance read from preferences in initData and replaced only in onResume; the per-minute
     * charges go to the stored "coin" value, not to this field.
     */
    private int coin;
    /**
     * Zero means no VIP, which turns an answer attempt into opening VIPActivity.
     */
    private int vip;

    private String channelName = "";
    private String friendId = "";
    private String peerPhoto = "";
    /**
     * When true, the incoming side neither signals a refusal back to the caller nor writes the
     * refusal note.
     */
    private boolean isFromServer = false;
    boolean isSelfCall = false;
    /**
     * Set by the peer's "挂断" event, by the RTC offline callback and by the hang-up button; the
     * clock's next tick then writes the duration and closes the screen.
     */
    boolean peerHungUp = false;
    /**
     * Makes endCall also post a "回复挂断" event to the friend; set by the ring timeout and by the
     * hang-up button.
     */
    private boolean timedOut = false;

    /**
     * Counts runs of tipRunnable, one per second, and so measures the ringing time.
     */
    private int tipIndex = 0;
    private Handler handler = new Handler();
    private Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycles through the first four tips: the fifth run shows tip 0 again.
            tips.setText(AppUtils.getTips()[tipIndex % 4]);
            // Re-posted before the timeout check, so endCall's removeCallbacks drops this pending
            // run when the timeout fires.
            handler.postDelayed(this, 1000);
            tipIndex++;
            // After 15 runs the hidden refuse row reappears on outgoing calls, relabelled as a
            // cancel button.
            if (tipIndex >= 15 && isSelfCall) {
                llRefuse.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.art_cancel);
            }
            // Ring timeout after 25 runs: only the caller records an unanswered call, either side
            // writes the missed-call message, and the screen closes.
            if (tipIndex >= 25) {
                timedOut = true;
                if (isSelfCall) {
                    recordCall();
                }
                sendMessage("#未接听s#");
                endCall();
            }
        }
    };

    // 通话计时器
    private long startTime;
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";
    /**
     * Highest minute number already charged; a tick charges only when elapsedMinutes passes it, so
     * each minute is taken once.
     */
    private int lastChargedMinutes = 0;
    /**
     * Minutes counted at the last tick that passed the balance check; onResume uses it to judge
     * whether a top-up is enough.
     */
    private int chargedMinutes;
    /**
     * Started minutes including the current one; the first tick already counts 1.
     */
    int elapsedMinutes = 0;

    /**
     * True while the low-balance tip is on screen, which makes onResume check the server balance.
     */
    private boolean noMoneyTipShown = false;
    /**
     * Cleared once a top-up is confirmed, after which the tip is not shown again for this call.
     */
    private boolean noMoneyTipEnabled = true;
    /**
     * Last user info parsed in onResume.
     */
    UserBean user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        // Marks the user busy and the call screen open for the rest of the app; onDestroy clears
        // both.
        TabState.busy = true;
        setContentView(R.layout.activity_voice_chat_view);
        ButterKnife.bind(this);
        ChatConfig.callScreenOpen = true;
        // Registered here and unregistered in onDestroy, so eventReceiver gets the peer's signals
        // for the screen's whole life.
        EventBus.getDefault().register(this);
        // Ring, views and ticker start before the engine exists; the channel is joined later, in
        // startTalking, which needs the engine.
        initData();
        // Request code 22 must match the check in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 22);
        } else {
            createEngine();
        }
    }

    private void initData() {
        // One stream suffices for the single looping ring.
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(
                new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();
        Intent intent = getIntent();
        coin = SpUtils.get(getApplicationContext(), "coin", 0);
        vip = SpUtils.get(getApplicationContext(), "vip", 0);
        channelName = intent.getStringExtra("channelName");
        friendId = intent.getStringExtra("friendid");
        peerPhoto = intent.getStringExtra("peerPhoto");
        // true means this device placed the call: answer and refuse rows are hidden and the
        // outgoing ring plays; otherwise the incoming ring plays with vibration.
        isSelfCall = intent.getBooleanExtra("isSelfCall", false);
        isFromServer = intent.getBooleanExtra("isFromServer", false);

        if (isSelfCall) {
            llAnswerVoice.setVisibility(View.GONE);
            llRefuse.setVisibility(View.GONE);
            soundId = soundPool.load(getApplicationContext(), R.raw.call, 1);
        } else {
            soundId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);
            VibrateUtils.vibrate(this, new long[]{1000, 1400}, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 is a successful load; loop -1 repeats the ring until stopRing.
                if (0 == status) {
                    soundPool.play(soundId, 1, 1, 1, -1, 1);
                }
            }
        });

        Glide.with(this).load(peerPhoto).dontAnimate().error(R.drawable.img_060)
                .bitmapTransform(new BlurTransformation(this, 14, 4))
                .into(ivBigPhoto);
        ImageLoader.loadCircle(this, peerPhoto, ivSmallPhoto);
        name.setText(intent.getStringExtra("name"));
        voiceAddress.setText(intent.getStringExtra("state"));

        // The first tip run happens at once, then one per second.
        handler.post(tipRunnable);

        ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftDialog(VoiceChatViewActivity.this, new GiftDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(String gift, int coin) {
                        // An empty selection does nothing.
                        if (!TextUtils.isEmpty(gift)) {
                            // The gift price comes off the stored balance only; the coin field
                            // used by the call clock is not changed.
                            SpUtils.put(getApplicationContext(), "coin", SpUtils.get(getApplicationContext(), "coin", 0) - coin);
                            post("user/consume/record/insert", new FormBody.Builder().add("userid", userId())
                                    .add("consumeAmount", coin + "").add("consumeType", "礼物"));
                            // The gift is written twice: as the sender's consumption and as the
                            // peer's received gift, with callid "0".
                            post("anchor/gift/insert", new FormBody.Builder().add("anchorUserid", peerId()).add("userid", userId())
                                    .add("giftType", "语音聊天赠送").add("coin", coin + "").add("callid", "0"));
                            sendMessage(gift);
                            // Announces the gift to the rest of the app with the sender's name and
                            // photo.
                            EventBean eventBean = event("礼物", friendId);
                            eventBean.setSenderName(SpUtils.get(getApplicationContext(), "userName", ""));
                            eventBean.setSenderPhoto(SpUtils.get(getApplicationContext(), "photoUrl", ""));
                            eventBean.setContent(gift);
                            EventBus.getDefault().post(eventBean);
                            Toast toast = Toast.makeText(VoiceChatViewActivity.this, "赠送成功", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }).show();
            }
        });

        // Needs friendId and the stored user id, so it runs after the extras are read.
        callId = friendId + userId() + AppUtils.randomInt(100, 999);
    }

    private String userId() {
        return SpUtils.get(getApplicationContext(), "userid", "");
    }

    /**
     * The anchor of this call: the friend when I called, the caller otherwise.
     */
    private String peerId() {
        return isSelfCall ? friendId : channelName;
    }

    /**
     * Every event names this user as sender; only type and receiver vary.
     */
    private EventBean event(String type, String friend) {
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(userId());
        eventBean.setFriendid(friend);
        eventBean.setType(type);
        return eventBean;
    }

    /**
     * Posts a form to the chat server; the answer is only logged.
     */
    private void post(String api, FormBody.Builder form) {
        // api is appended to the base path, for example "message/add".
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/" + api).post(form.build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "result : " + response.body().string());
            }
        });
    }

    /**
     * Sender is always this user and receiver the friend, unlike sendChatMessage.
     */
    private void sendMessage(String message) {
        post("message/add", new FormBody.Builder().add("userid", userId()).add("friendid", friendId).add("content", message));
    }

    /**
     * A call note in the conversation, written from the caller to the called.
     */
    private void sendChatMessage(String message) {
        String content = message;
        // 对方ID在该范围内时，内容以规则记录格式发送
        if ((Long.valueOf(friendId) < 1000000) && (Long.valueOf(friendId) > 2)) {
            // friendId must parse as a number; ids from 3 to 999999 get the text wrapped as a JSON
            // MsgRuleRecord of kind "call", so "500" is wrapped but "2" or "1000000" are not.
            content = JSON.toJSONString(new MsgRuleRecord(message, "call"));
        }
        FormBody.Builder builder = new FormBody.Builder();
        // On an incoming call the note is written as if the caller sent it, with channelName as
        // the caller's id.
        if (isSelfCall) {
            builder.add("userid", userId()).add("friendid", friendId);
        } else {
            builder.add("userid", channelName).add("friendid", userId());
        }
        post("message/add", builder.add("content", content));
    }

    /**
     * A call that was not answered.
     */
    private void recordCall() {
        // Fixed values: zero duration and zero coins, with callType "2".
        post("anchor/call/record/insert", new FormBody.Builder().add("anchorUserid", peerId()).add("userid", userId())
                .add("callTime", AppUtils.getCurrentTime()).add("type", "语音").add("continueTime", "0")
                .add("callType", "2").add("coin", "0"));
    }

    private void recordTempConsume() {
        // Written at each whole minute of talk with one minute and one PRICE; callType is "1" for
        // the caller and "3" for the answerer.
        post("anchor/call/record/tmp/insert", new FormBody.Builder().add("anchorUserid", peerId()).add("id", callId)
                .add("consumeAmount", PRICE + "").add("consumeType", "语音").add("continueTime", "1")
                .add("callType", isSelfCall ? "1" : "3").add("coin", PRICE + "").add("userid", userId())
                .add("callTime", AppUtils.getCurrentTime()).add("type", "语音"));
    }

    private void createEngine() {
        try {
            // rtcEventHandler is a field set at construction, so it exists before onCreate reaches
            // this call.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            // Any engine creation failure becomes a crash rather than a call without audio.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel(String channel) {
        // The stored user id must be numeric, as it becomes the RTC uid.
        rtcEngine.joinChannel(null, channel, "Extra Optional Data", Integer.parseInt(userId()));
    }

    private void leaveChannel() {
        // The engine is null when the permission was never granted, so every leave goes through
        // this check.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    private void stopRing() {
        // release frees the pool, so the ring cannot be played again afterwards.
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
    }

    /**
     * Both sides are in the channel: the clock and the billing start.
     */
    private void startTalking(String channel) {
        // The tip ticker is stopped here so the ring timeout cannot end a call that has started.
        stopRing();
        joinChannel(channel);
        startTimer();
        handler.removeCallbacks(tipRunnable);
        llAnswerVoice.setVisibility(View.GONE);
        llRefuse.setVisibility(View.GONE);
        llCloseVoice.setVisibility(View.VISIBLE);
        ivGift.setVisibility(View.VISIBLE);
    }

    private void startTimer() {
        // elapsedRealtime does not jump when the wall clock is changed.
        startTime = SystemClock.elapsedRealtime();
        callTimer = new Timer("开机计时器");
        // Runs on the Timer's own thread, so only the text is built here and all UI work happens
        // in timeHandler.
        callTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Example: 3725 seconds gives hours 01, minutes 02, seconds 05.
                long systemClock = (SystemClock.elapsedRealtime() - startTime) / 1000;
                hours = new DecimalFormat("00").format(systemClock / 3600);
                minutes = new DecimalFormat("00").format((systemClock % 3600) / 60);
                seconds = new DecimalFormat("00").format(systemClock % 60);
                Message message = new Message();
                message.obj = hours + ":" + minutes + ":" + seconds;
                timeHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Counts the minute in progress: at 00:00:00 this is 1, at 01:02:05 it is 63.
            elapsedMinutes = Integer.parseInt(hours) * 60 + Integer.parseInt(minutes) + 1;
            // As coin changes only in onResume, this fires on the first tick when the starting
            // balance is below one minute, ending the call without a charge.
            if (coin < PRICE) {
                // Cancelled first so no further ticks arrive while the screen closes.
                callTimer.cancel();
                VideoChatViewActivity.showChargeDialog(VoiceChatViewActivity.this);
                leaveChannel();
                EventBus.getDefault().post(event("回复挂断", friendId));
                Toast.makeText(VoiceChatViewActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                endCallLater();
                return;
            }
            chargedMinutes = elapsedMinutes;
            // Low-balance tip when under three minutes' worth would remain; with coin 3000 it
            // appears at minute 8, where 3000 - 2400 = 600.
            if ((coin - elapsedMinutes * PRICE) < 3 * PRICE) {
                showNoMoneyTip();
            }
            // 已通话费用超过余额，或对方已挂断：记下时长后结束
            boolean overdrawn = elapsedMinutes * PRICE > coin;
            // With coin 1000, minutes 1 to 3 are charged once each (900 ≤ 1000); at minute 4, 1200
            // > 1000, so nothing is charged and the call ends. The stored balance is floored at
            // zero.
            if (!overdrawn && elapsedMinutes > lastChargedMinutes) {
                SpUtils.put(getApplicationContext(), "coin", Math.max(0, SpUtils.get(getApplicationContext(), "coin", 0) - PRICE));
                lastChargedMinutes = elapsedMinutes;
            }
            if (overdrawn || peerHungUp) {
                callTimer.cancel();
                // The duration follows the marker, hours left out when zero, for example "05:07".
                sendChatMessage("#通话时长s#" + (Integer.parseInt(hours) == 0 ? "" : hours + ":") + minutes + ":" + seconds);
                // Only a used-up balance makes this side leave and tell the peer here; otherwise
                // endCall leaves the channel and tells the peer only if timedOut is set.
                if (overdrawn) {
                    leaveChannel();
                    EventBus.getDefault().post(event("回复挂断", friendId));
                }
                endCallLater();
                return;
            }
            // The on-screen clock updates only while the call continues.
            voiceTime.setText((String) msg.obj);
            // Seconds read 00 at each whole minute, including the first tick, so one temp record
            // is written per started minute.
            if (Integer.parseInt(seconds) % 60 == 0) {
                recordTempConsume();
            }
        }
    };

    private void endCallLater() {
        // The one second delay lets the requests and events just sent go out before finish.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endCall();
            }
        }, 1000);
    }

    private void endCall() {
        leaveChannel();
        handler.removeCallbacks(tipRunnable);
        // Set by the ring timeout or the hang-up button; the peer is then told the call ended.
        if (timedOut) {
            EventBus.getDefault().post(event("回复挂断", friendId));
        }
        finish();
    }

    private void showNoMoneyTip() {
        // Shown once; after a confirmed top-up noMoneyTipEnabled stays false and the tip never
        // returns.
        if ((noMoneyTip.getVisibility() != View.VISIBLE) && noMoneyTipEnabled) {
            noMoneyTipShown = true;
            noMoneyTip.setVisibility(View.VISIBLE);
            noMoneyTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog per click; onResume closes the one made last.
                    chargeDialog = new ChargeChattingDialog(VoiceChatViewActivity.this);
                    if (!chargeDialog.isShowing()) {
                        chargeDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread. "拒绝", "取消" and "忙碌" close the screen at the end; "接收" and "挂断"
     * return early and keep it open; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiver(EventBean eventBean) {
        if ("拒绝".equals(eventBean.getType())) {
            sendChatMessage("#拒绝s#");
            handler.removeCallbacks(tipRunnable);
            recordCall();
            Toast.makeText(this, "对方已拒绝", Toast.LENGTH_LONG).show();
        } else if ("接收".equals(eventBean.getType())) {
            // The caller joins the channel named by its own user id; the answerer joins
            // channelName, the caller's id, so both meet in the same channel.
            startTalking(userId());
            return;
        } else if ("挂断".equals(eventBean.getType())) {
            peerHungUp = true;
            return;
        } else if ("取消".equals(eventBean.getType())) {
            sendChatMessage("#取消y#");
            leaveChannel();
            handler.removeCallbacks(tipRunnable);
        } else if ("忙碌".equals(eventBean.getType())) {
            handler.removeCallbacks(tipRunnable);
            Toast.makeText(this, "对方忙碌", Toast.LENGTH_LONG).show();
        } else {
            return;
        }
        finish();
    }

    public void onAcceptClicked(View view) {
        // Without VIP only VIPActivity opens; the ring goes on and the call stays pending.
        if (vip == 0) {
            startActivity(new Intent(this, VIPActivity.class));
            return;
        }
        // Too few coins: the call is refused unless it came from the server, the ring stops, the
        // charge dialog opens and the screen stays.
        if (coin < PRICE) {
            if (!isFromServer) {
                EventBus.getDefault().post(event("回复拒绝", channelName));
                sendChatMessage("#拒绝s#");
            }
            stopRing();
            handler.removeCallbacks(tipRunnable);
            VideoChatViewActivity.showChargeDialog(VoiceChatViewActivity.this);
            return;
        }
        // The peer is told first, then this side joins and starts the clock.
        EventBus.getDefault().post(event("回复接收", channelName));
        startTalking(channelName);
    }

    /**
     * Refuses an incoming call, or cancels my own call while it rings.
     */
    public void onRefuseClicked(View view) {
        // Stops the ticker first so the timeout cannot fire while closing.
        handler.removeCallbacks(tipRunnable);
        // Caller cancelling: leaves, writes the cancel note, signals the peer and closes after one
        // second so the requests can go out.
        if (isSelfCall) {
            leaveChannel();
            sendChatMessage("#取消s#");
            EventBus.getDefault().post(event("回复取消", friendId));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            return;
        }
        if (!isFromServer) {
            EventBus.getDefault().post(event("回复拒绝", channelName));
            sendChatMessage("#拒绝s#");
        }
        stopRing();
        finish();
    }

    /**
     * Hangs up; the clock's next tick writes the duration and closes the screen.
     */
    public void onCallEndClicked(View view) {
        // timedOut also makes endCall post "回复挂断" to the peer after the duration is written.
        peerHungUp = true;
        timedOut = true;
        // Only the caller also calls AppUtils.endChat with the friend and its own id.
        if (isSelfCall) {
            AppUtils.endChat(friendId, AppUtils.getUserId(this), true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed, so the call ends only through the buttons, peer events or timeout.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as from a cancelled request, do nothing and leave the engine uncreated.
        if (requestCode == 22 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Need permissions " + Manifest.permission.RECORD_AUDIO, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            createEngine();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Back from a top-up: with enough coins again the low-balance tip goes away.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The balance is checked only while the low-balance tip is shown, as on coming back from a
        // top-up.
        if (!noMoneyTipShown) {
            return;
        }
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/user/info")
                .post(new FormBody.Builder().add("userid", userId()).build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // A non-JSON body or missing data leaves user as it was.
                if (JsonUtils.isJson(result) && JSON.parseObject(result).getString("data") != null) {
                    user = JSON.parseObject(JSON.parseObject(result).getString("data"), UserBean.class);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 未取得用户信息时不更新
                        if (user != null && user.getCoin() - chargedMinutes * PRICE > 3 * PRICE) {
                            // Example: server coin 2000 after 3 charged minutes leaves 2000 - 900
                            // = 1100 > 900, so the tip is dropped, coin becomes 2000 and the
                            // stored balance 1100.
                            noMoneyTipEnabled = false;
                            coin = user.getCoin();
                            SpUtils.put(getApplicationContext(), "coin", coin - elapsedMinutes * PRICE);
                            noMoneyTip.setVisibility(View.INVISIBLE);
                            chargeDialog.close();
                            noMoneyTipShown = false;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the flags set in onCreate, then releases ring, channel, engine, ticker, clock and
        // EventBus registration.
        ChatConfig.callScreenOpen = false;
        TabState.busy = false;
        stopRing();
        leaveChannel();
        // destroy is static and ends the engine made in createEngine.
        RtcEngine.destroy();
        handler.removeCallbacks(tipRunnable);
        if (callTimer != null) {
            callTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // The peer leaving the channel counts as a hang-up; the flag is set on the main thread,
        // where the clock ticks read it.
        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 设置挂断状态
                    peerHungUp = true;
                }
            });
        }
    };
}
