/*
 * Runs a one-to-one video call screen, from the ringing or dialing phase through the connected
 * call to teardown. onCreate binds views, registers for EventBus and calls initData, which reads
 * the call role from intent extras, starts the ring sound or vibration and the once-per-second tip
 * loop. After permissions are granted it creates the RTC engine; accepting locally or receiving a
 * "接收" event joins a channel and starts a Timer whose ticks go to timeHandler. timeHandler charges
 * 500 coins per started minute against the coin snapshot and decides when to hang up. The hours,
 * minutes and seconds strings, the coin balance and the flags isSelfCall, isFromPush, peerHungUp
 * and timedOut are shared by the timer, the click handlers, the event receiver and the
 * asynchronous HTTP posts that record messages, calls, gifts and consumption.
 */
package nectarine.data.chitchat.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.UserBean;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.GiftDialog;
import nectarine.data.chitchat.ui.dialog.TipDialog;
import nectarine.data.chitchat.ui.dialog.chat.ChargeChattingDialog;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.utils.VibrateUtils;
import nectarine.data.chitchat.utils.AppUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoChatViewActivity extends AppCompatActivity {

    private static final String TAG = VideoChatViewActivity.class.getSimpleName();

    /**
     * The order matters: checkPermission requests this whole array at once, and
     * onRequestPermissionsResult reads grantResults at indexes 0, 1 and 2 as if they match these
     * entries.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    @BindView(R.id.btn_cancel)
    ImageView btn_cancel;
    @BindView(R.id.txt_cancel)
    TextView txt_cancel;
    /**
     * Created only in startTimer, so it stays null on screens where no call was connected;
     * onDestroy checks for null before cancelling it.
     */
    private Timer callTimer;
    /**
     * Built at the end of initData and sent as "id" with every temporary per-minute consumption
     * record, so the records of one call share a key.
     */
    private String callId;
    ChargeChattingDialog chargeDialog;
    private boolean muted;
    /**
     * Balance read from preferences at start. It is compared with the 500-per-minute price and
     * reduced when a gift is sent. onResume replaces it after it confirms a top-up. The timer's
     * local deduction does not change this field, so the thresholds compare the total cost so far
     * against this starting balance.
     */
    private int coin;
    /**
     * A value of 0 makes a normal incoming accept open VIPActivity instead of joining.
     */
    private int vip;
    private SoundPool soundPool;
    /**
     * Sample id returned by soundPool.load; it can only be played once the load-complete listener
     * reports status 0.
     */
    private int soundId;
    private RtcEngine rtcEngine;
    private FrameLayout localContainer;
    private RelativeLayout remoteContainer;
    private SurfaceView localView;
    private SurfaceView remoteView;
    private ImageView muteBtn;

    private String channelName = "";
    private String friendId = "";
    private String peerPhoto = "";
    private String peerName = "";
    /**
     * True when the call arrived through a push. Accepting then goes through checkOnline instead
     * of joining at once, and teardown also has to stop countdownRunnable.
     */
    private boolean isFromPush = false;
    private boolean isFromServer = false;
    /**
     * True when the local user is the caller, and also set after a push call is accepted. It
     * selects whether friendId or channelName is the other party in the records that are posted.
     */
    boolean isSelfCall = false;
    /**
     * Set by a "挂断" event, the end button or onUserOffline. The next timer tick reads it, sends
     * the duration message and ends the call.
     */
    boolean peerHungUp = false;
    /**
     * Immediate-join mode: startCallIfReady joins the channel without a ringing phase and shows
     * the charge dialog after 2 or 3 seconds.
     */
    boolean isBeg = false;

    /**
     * Set on the 25-second no-answer timeout or by the end button. It makes endCall post a "回复挂断"
     * event even when the call is not from a push.
     */
    private boolean timedOut = false;
    /**
     * The last elapsedMinutes seen while the balance still covered the call. onResume subtracts
     * chargedMinutes * 500 from the fresh server balance to judge whether the user topped up.
     */
    private int chargedMinutes;

    @BindView(R.id.photo_small)
    ImageView mPhotoSmall;
    @BindView(R.id.photo)
    ImageView mPeerPhoto;
    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.acceptController)
    LinearLayout acceptController;

    @BindView(R.id.control_panel)
    RelativeLayout controlPanel;

    @BindView(R.id.tips)
    TextView tips;
    /**
     * Counts tipRunnable ticks, one per second. It drives both the tip rotation and the 15 s and
     * 25 s thresholds.
     */
    private int tipIndex = 0;
    private Handler handler = new Handler();
    /**
     * Ringing loop on the main handler. It reposts itself before checking the thresholds, so the
     * only way to stop it is handler.removeCallbacks(tipRunnable), which every teardown path
     * calls.
     */
    private Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycles through the first four tips. For example, tipIndex 5 shows tip 1.
            // AppUtils.getTips() must therefore return at least four entries.
            int i = tipIndex % 4;
            tips.setText(AppUtils.getTips()[i]);
            int delay = 1000;//delay代表着多少毫秒后会执行该Runnable。
            handler.postDelayed(this, delay);
            tipIndex++;
            // Only the caller gets the cancel button, and only after 15 unanswered seconds.
            if (tipIndex >= 15&&isSelfCall) {
                btn_cancel.setVisibility(View.VISIBLE);
                txt_cancel.setVisibility(View.VISIBLE);
            }
            // After 25 ticks with no answer, timedOut is set first so that endCall also posts the
            // hangup event. For a caller, the call is recorded with isCalc true, which means zero
            // duration and zero coin.
            if (tipIndex >= 25) {
                timedOut = true;
                if (isSelfCall) {
                    recordCall(true);
                }
                sendMessage("#未接听s#");
                endCall();
            }
        }
    };

    private void prepareLayout() {

    }

    @BindView(R.id.videoCover)
    FrameLayout videoCover;

    /**
     * Based on elapsedRealtime, so changing the wall clock during a call does not change the
     * displayed or charged duration.
     */
    private long startTime;

    /**
     * Posts a consumption entry (amount and type) asynchronously. Only the gift flow calls it. The
     * response is read and logged, and nothing acts on it.
     */
    private void recordConsume(int amount, String consumeType) {
        // The stored user id defaults to "" when absent, and that value is posted as-is.
        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("consumeAmount", amount + "");
        builder.add("consumeType", consumeType);

        RequestBody form = builder.build();

        String url = "http://chat.example/chatserver//api/user/consume/record/insert";

        Request request = new Request.Builder()
                .url(url)
                .post(form)
                .build();

        Call call = client.newCall(request);

        // OkHttp runs this callback on its own worker thread, so any UI work from such a callback
        // has to go through runOnUiThread, as checkOnline and onResume do.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {

                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                Log.d(TAG, "result : " + result);

                if (result != null && result.length() > 0) {

                    if (JsonUtils.isJson(result)) {

                        JSONObject object = JSON.parseObject(result);

                    }

                }

            }
        });

    }


    /**
     * 检查对方是否在线
     */
    private void checkOnline(final long anchorId, EventBean bean) {

        // Asks the server whether the push caller is reachable before signalling it. An online
        // peer with rtmState "Y" gets the event over EventBus, an online peer without it gets
        // pushMessage, and an offline peer closes this screen after 2 s. A non-zero code or a
        // failed request changes nothing, so the loading countdown keeps running.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + anchorId + "");

        RequestBody form = builder.build();
        String url = "http://chat.example/chatserver//api/anchor/online/state";
        Request request = new Request.Builder().url(url).post(form).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {

                String result = arg1.body().string();

                if (result != null && result.length() > 0) {

                    if (JsonUtils.isJson(result)) {

                        JSONObject object = JSON.parseObject(result);
                        int code = object.getInteger("code");
                        String rtmState = object.getString("rtmState");
                        String onlineState = object.getString("onlineState");
                        if (code == 0) {
                            // The callback runs on OkHttp's thread, so the decision, the EventBus
                            // post and the delayed finish are moved to the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != onlineState && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                        if (null != rtmState && rtmState.equals("Y")) {
                                            EventBus.getDefault().post(bean);
                                        } else {
                                            Log.d(TAG, "对方rtm下线");
                                            pushMessage("" + anchorId, bean);
                                        }
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 2000);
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
     * Joins the RTC channel with a null token, using the stored user id parsed as an int as the
     * RTC uid. The user id must be a numeric string that fits in an int. The caller joins the
     * channel named after its own id (see "接收" in eventReceiver) and the callee joins channelName.
     * For both sides to meet, channelName must be the caller's id, which is why the callee code
     * also uses channelName as the other party's id.
     */
    private void joinChannel(String channelName) {

        String token = null;
        if (!TextUtils.isEmpty(token)) {
            TextUtils.equals(token, "#YOUR ACCESS TOKEN#");
        }

        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        int uid = Integer.parseInt(userId);

        // Requires rtcEngine to already exist, so initEngine must have run, which needs all
        // permissions granted.
        rtcEngine.joinChannel(null, channelName, "Extra Optional Data", uid);
    }

    /**
     * Fallback signalling through a server push when the peer is online but not connected to rtm.
     * It forwards the sender fields from the bean and sends the stored "address" preference as
     * content.
     */
    private void pushMessage(String anchorId, EventBean bean) {

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", anchorId);
        builder.add("senderName", bean.getSenderName());
        builder.add("senderid", bean.getSenderid());
        builder.add("senderPhoto", bean.getSenderPhoto());
        builder.add("content", SpUtils.get(getApplicationContext(), "address", ""));
        builder.add("type", bean.getType());
        FormBody form = builder.build();
        String url = "http://chat.example/chatserver//api/msg/push";
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(form).build();//构建请求
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "res : " + result);
            }
        });
    }

    /**
     * Posts the call record. Duration is counted in started minutes from the timer strings as
     * hours * 60 + minutes + 1. For example, 00:03:10 gives 4 minutes and a coin value of 2000,
     * and 01:02:05 gives 63. When isCalc is true, the record has continueTime "0", callType "2"
     * and coin 0 (an unconnected call). Otherwise callType is 1 with friendId as the anchor when
     * the local side is the caller or the call came from a push, and 3 with channelName otherwise.
     */
    private void recordCall(boolean isCalc) {

        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();

        int continueTime = 0;

        // Before startTimer runs, these strings are still "00", so an unanswered call computes
        // continueTime 1, but the isCalc branch then overrides it with "0".
        if (!hours.equals("00")) {
            continueTime += Integer.parseInt(hours) * 60;
        }

        if (!minutes.equals("00")) {
            continueTime += Integer.parseInt(minutes);
        }
        continueTime += 1;

        int callType;

        if (isSelfCall || isFromPush) {
            callType = 1;
            builder.add("anchorUserid", friendId);
        } else {
            callType = 3;
            builder.add("anchorUserid", channelName);
        }
        builder.add("userid", userId);
        builder.add("callTime", AppUtils.getCurrentTime());
        builder.add("type", "视频");
        if (isCalc) {
            builder.add("continueTime", "0");
            builder.add("callType", "2");
        } else {
            builder.add("continueTime", "" + continueTime);
            builder.add("callType", "" + callType);
        }
        // isCalc true always yields "0", because continueTime * 0 is zero.
        builder.add("coin", isCalc ? (continueTime * 0) + "" : (continueTime * 500) + "");

        RequestBody form = builder.build();

        String url = "http://chat.example/chatserver//api/anchor/call/record/insert";

        Request request = new Request.Builder()
                .url(url)
                .post(form)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {

                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                    }
                }
            }
        });
    }

    /**
     * Posts a temporary record for one minute of call time: continueTime "1" and coin "500", keyed
     * by callId. The timer calls this at the start of each minute so the server can accumulate the
     * minutes of one call. The anchor and callType are chosen as in recordCall.
     */
    private void recordTempConsume(boolean isCalc, int amount, String type) {

        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();

        int callType;

        if (isSelfCall || isFromPush) {
            callType = 1;
            builder.add("anchorUserid", friendId);
        } else {
            callType = 3;
            builder.add("anchorUserid", channelName);
        }
        builder.add("id", callId);
        builder.add("consumeAmount", amount + "");
        builder.add("consumeType", type);
        builder.add("continueTime", "1");
        builder.add("callType", "" + callType);
        builder.add("coin", "500");
        builder.add("userid", userId);
        builder.add("callTime", AppUtils.getCurrentTime());
        builder.add("type", "视频");

        RequestBody form = builder.build();

        String url = "http://chat.example/chatserver//api/anchor/call/record/tmp/insert";

        Request request = new Request.Builder()
                .url(url)
                .post(form)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {

                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
            }
        });

    }

    /**
     * If the given permission is missing, it requests all three PERMISSIONS with this requestCode
     * and returns false. In the && chains, the first missing permission triggers one request and
     * short-circuits the rest. The outcome arrives in onRequestPermissionsResult.
     */
    private boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Posts a plain chat message from the local user to friendId. Unlike sendChatMessage, it never
     * swaps the direction or wraps the content. It is used for the no-answer notice and for the
     * gift name.
     */
    private void sendMessage(String message) {

        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);
        builder.add("content", message);
        FormBody form = builder.build();
        String url = "http://chat.example/chatserver//api/message/add";
        Request request = new Request.Builder().url(url).post(form).build();//构建请求
        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });

    }


    /**
     * Posts a call-related chat message, such as a duration, refusal or cancel notice.
     */
    private void sendChatMessage(String message) {

        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        String requestContent;

        // 对方ID在该范围内时，内容以规则记录格式发送
        if ((Long.valueOf(friendId) < 1000000) && (Long.valueOf(friendId) > 2)) {
            requestContent = JSON.toJSONString(new MsgRuleRecord(message, "call"));
        } else {
            requestContent = message;
        }

        // When the local side is the caller or the call came from a push, the message goes from
        // self to friendId. Otherwise it is stored as sent by the caller (channelName) to the
        // local user.
        if (isSelfCall || isFromPush) {
            builder.add("userid", userId);
            builder.add("friendid", friendId);
        } else {

            Log.d(TAG, "channelName : " + channelName);

            builder.add("userid", channelName);
            builder.add("friendid", userId);
        }

        builder.add("content", requestContent);

        FormBody form = builder.build();

        String url = "http://chat.example/chatserver//api/message/add";

        Request request = new Request.Builder().url(url).post(form).build();//构建请求

        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });

    }

    /**
     * Records a gift of amount coins against the other party, chosen as in recordCall, with callid
     * fixed at "0". The response is parsed and nothing acts on it.
     */
    private void sendGift(int amount) {

        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        if (isSelfCall || isFromPush) {
            builder.add("anchorUserid", friendId);
        } else {
            builder.add("anchorUserid", channelName);
        }

        builder.add("userid", userId);
        builder.add("giftType", "视频聊天赠送");
        builder.add("coin", amount + "");
        builder.add("callid", "0");

        FormBody form = builder.build();

        String url = "http://chat.example/chatserver//api/anchor/gift/insert";

        Request request = new Request.Builder()
                .url(url)
                .post(form)
                .build();//构建请求

        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                String result = response.body().string();

                if (result != null && result.length() > 0) {

                    if (JsonUtils.isJson(result)) {

                        JSONObject object = JSON.parseObject(result);

                    }
                }
            }
        });

    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread.
     */
    private void showToast(String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds at most one renderer per remote uid by matching the Integer tags of the container's
     * children. remoteView keeps only the most recently added view, so removeRemoteView removes
     * that one view. It runs on the main thread, posted from onFirstRemoteVideoDecoded.
     */
    private void addRemoteView(int uid) {

        boolean existed = false;

        int count = remoteContainer.getChildCount();
        for (int i = 0; i < count; i++) {

            View v = remoteContainer.getChildAt(i);
            if (v.getTag() instanceof Integer) {
                if ((int) v.getTag() == uid) {
                    existed = true;
                }
            }
        }

        if (!existed) {
            SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
            this.remoteView = surfaceView;
            remoteContainer.addView(surfaceView);
            rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            surfaceView.setTag(uid);
        }

    }

    // 通话计时器
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";
    /**
     * The highest minute already deducted from the stored coin, so each started minute is deducted
     * once even though the handler runs every second.
     */
    private int lastChargedMinutes = 0;

    /**
     * Started minutes including the current one, so it is at least 1 as soon as the timer fires.
     */
    int elapsedMinutes = 0;

    /**
     * The first tick fires immediately (delay 0) and then every 1000 ms. At 0 seconds
     * elapsedMinutes is already 1, so the first minute is charged as soon as the call connects.
     * Each tick formats the time and hands it to timeHandler on the main thread.
     */
    private void startTimer() {
        startTime = SystemClock.elapsedRealtime();
        callTimer = new Timer("开机计时器");
        //安排指定的任务在指定的时间开始以固定速率重复执行。
        callTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Whole seconds since startTime. For example, 3725 s gives hours "01", minutes
                // "02" and seconds "05".
                long systemClock = (SystemClock.elapsedRealtime() - startTime) / 1000;
                hours = new DecimalFormat("00").format(systemClock / 3600);
                minutes = new DecimalFormat("00").format((systemClock % 3600) / 60);
                seconds = new DecimalFormat("00").format(systemClock % 60);

                String timeText = hours + ":" + minutes + ":" + seconds;

                Message message = new Message();
                message.obj = timeText;
                timeHandler.sendMessage(message);
            }
            //delay：第一次执行任务延迟的时间  period：执行每个任务的间隔时间
        }, 0, 1000);
    }

    /**
     * Per-second billing on the main thread. It charges against the coin snapshot, ends the call
     * when the cost passes the balance or the peer hung up, and otherwise updates the time
     * display.
     */
    final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // callTime is the bound duration label; a message is ignored while it is null.
            if (callTime != null) {
                int hour = Integer.parseInt(hours);
                int minute = Integer.parseInt(minutes);
                int second = Integer.parseInt(seconds);

                // For example, 00:00:59 gives 1 and 00:01:00 gives 2, so a new minute is charged
                // at the start of each minute.
                elapsedMinutes = hour * 60 + minute + 1;

                // The balance cannot cover even one minute. The timer, the call and both runnables
                // are stopped, the charge dialog is shown, the peer is told via "回复挂断", and
                // endCall runs after 1 s.
                if (coin < 500) {

                    callTimer.cancel();

                    showChargeDialog();

                    stopCall();

                    handler.removeCallbacks(tipRunnable);
                    if (isFromPush) {
                        handler.removeCallbacks(countdownRunnable);
                    }

                    EventBean eventBean = new EventBean();
                    eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
                    eventBean.setFriendid(friendId);
                    eventBean.setType("回复挂断");
                    EventBus.getDefault().post(eventBean);
                    Toast.makeText(VideoChatViewActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCall();
                        }
                    }, 1000);

                } else {

                    // Kept for onResume's top-up check.
                    chargedMinutes = elapsedMinutes;

                    // Warns when fewer than 1500 coins (three minutes) would remain. For example,
                    // coin 3000 at minute 4 leaves 1000, so the tip appears.
                    if ((coin - elapsedMinutes * 500) < 1500) {
                        showNoMoneyTip();
                    }

                    // 已通话费用超过余额，自动挂断
                    if (elapsedMinutes * 500 > coin) {

                        callTimer.cancel();

                        // The duration text leaves out the hours part while hours is zero, e.g.
                        // "03:12" versus "01:03:12".
                        if (Integer.parseInt(hours) == 0) {
                            sendChatMessage("#通话时长s#" + minutes + ":" + seconds);
                        } else {
                            sendChatMessage("#通话时长s#" + hours + ":" + minutes + ":" + seconds);
                        }

                        stopCall();

                        handler.removeCallbacks(tipRunnable);
                        if (isFromPush) {
                            handler.removeCallbacks(countdownRunnable);
                        }

                        EventBean eventBean = new EventBean();
                        eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
                        eventBean.setFriendid(friendId);
                        eventBean.setType("回复挂断");
                        EventBus.getDefault().post(eventBean);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endCall();
                            }
                        }, 1000);

                        // Returning here skips the deduction and display below for this final
                        // tick.
                        return;

                    }

                    // Deducts 500 from the stored coin once per new minute and clamps at 0. For
                    // example, a stored 300 becomes 0, not -200.
                    if (elapsedMinutes > lastChargedMinutes) {
                        int newCoin = SpUtils.get(getApplicationContext(), "coin", 0) - 500;
                        if (newCoin < 0)
                            newCoin = 0;
                        SpUtils.put(getApplicationContext(), "coin", newCoin);
                        lastChargedMinutes = elapsedMinutes;
                    }

                    if (!peerHungUp) {
                        callTime.setText((String) msg.obj);
                        // Integer second is 0 only at the start of each minute, including the very
                        // first tick, so one temporary record of 500 is posted per started minute.
                        if (second % 60 == 0) {
                            recordTempConsume(false, 500, "视频");
                        }
                    } else {

                        // The peer or the local end button ended the call: the timer stops, the
                        // duration is sent and endCall runs 1 s later.
                        callTimer.cancel();

                        if (Integer.parseInt(hours) == 0) {
                            sendChatMessage("#通话时长s#" + minutes + ":" + seconds);
                        } else {
                            sendChatMessage("#通话时长s#" + hours + ":" + minutes + ":" + seconds);
                        }

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endCall();
                            }
                        }, 1000);

                    }

                }
            }
        }
    };

    /**
     * Removes both renderers and leaves the channel. It does not finish the screen or stop the
     * timer; callers handle those.
     */
    private void stopCall() {
        removeLocalView();
        removeRemoteView();
        leaveChannel();
    }

    /**
     * Final teardown. The hangup event is posted only when the call timed out, the end button was
     * used, or the call came from a push.
     */
    private void endCall() {
        stopCall();

        handler.removeCallbacks(tipRunnable);

        if (timedOut || isFromPush) {
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(friendId);
            eventBean.setType("回复挂断");
            EventBus.getDefault().post(eventBean);

        }

        finish();

    }

    /**
     * Only acts in isBeg mode and only once all three permissions are granted. Otherwise
     * checkPermission has requested them, and onRequestPermissionsResult calls this again after
     * initEngine, so rtcEngine exists before joinChannel.
     */
    private void startCallIfReady() {

        // 权限齐全时直接加入频道，随后弹出充值提示
        if (isBeg) {

            if (
                    checkPermission(PERMISSIONS[0], 22) &&
                            checkPermission(PERMISSIONS[1], 22) &&
                            checkPermission(PERMISSIONS[2], 22)
            ) {
                acceptController.setVisibility(View.INVISIBLE);
                controlPanel.setVisibility(View.INVISIBLE);
                videoCover.setVisibility(View.INVISIBLE);

                mGift.setVisibility(View.VISIBLE);

                handler.removeCallbacks(tipRunnable);

                joinChannel(channelName);

                loading.setVisibility(View.VISIBLE);
                showLoading();

                Random random = new Random();

                // nextInt(2) returns 0 or 1, so the charge dialog appears after 2 or 3 seconds.
                int pos = random.nextInt(2) + 2;

                dialogHandler.sendEmptyMessageDelayed(0, pos * 1000);
            }
        }
    }

    /**
     * The order is required: the engine must exist before the encoder is configured and before the
     * local renderer is attached to it.
     */
    private void initEngine() {
        createEngine();
        setupVideoEncoder();
        addLocalView();
    }

    /**
     * A pool with one stream on the music stream type, using the Builder API from Lollipop and the
     * older constructor below that.
     */
    private void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断安卓版本
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }


    /**
     * Must run after ButterKnife.bind because it touches bound views such as tips,
     * acceptController and mGift. It also has to run before initEngine, which uses localContainer
     * found here.
     */
    private void initData() {

        initSound();

        Intent intent = getIntent();

        coin = SpUtils.get(getApplicationContext(), "coin", 0);

        vip = SpUtils.get(getApplicationContext(), "vip", 0);

        channelName = intent.getStringExtra("channelName");
        friendId = intent.getStringExtra("friendid");
        peerPhoto = intent.getStringExtra("peerPhoto");
        peerName = intent.getStringExtra("name");
        String state = intent.getStringExtra("state");
        isSelfCall = intent.getBooleanExtra("isSelfCall", false);

        isBeg = intent.getBooleanExtra("isBeg", false);

        Log.d(TAG, "isSelfCall : " + isSelfCall);

        isFromPush = intent.getBooleanExtra("isFromPush", false);

        isFromServer = intent.getBooleanExtra("isFromServer", false);

        // 来电，或是主动发起视频
        if (!isBeg) {
            if (isSelfCall) {
                tips.setVisibility(View.VISIBLE);
                acceptController.setVisibility(View.INVISIBLE);
                soundId = soundPool.load(getApplicationContext(), R.raw.call, 1);
            } else {
                soundId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);
                acceptController.setVisibility(View.VISIBLE);
                long[] pattern = {1000, 1400};
                VibrateUtils.vibrate(VideoChatViewActivity.this, pattern, 0);
            }
            // Playback waits for the load to complete. Loop -1 repeats until autoPause or release
            // stops the pool.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (0 == status) {
                        soundPool.play(soundId, 1, 1, 1, -1, 1);
                    }
                }
            });
        }

        Log.d(TAG, "channel name is : " + channelName);

        localContainer = findViewById(R.id.local_video_view_container);
        remoteContainer = findViewById(R.id.remote_video_view_container);

        muteBtn = findViewById(R.id.btn_mute);

        // A blurred copy of the peer's photo fills the background, falling back to img_060 if
        // loading fails.
        Glide.with(this).load(peerPhoto).dontAnimate().error(R.drawable.img_060)
                .bitmapTransform(new BlurTransformation(this, 14, 4))
                .into(mPeerPhoto);

        mName.setText(peerName);

        // A circular center-cropped avatar is made by wrapping the bitmap in a
        // RoundedBitmapDrawable instead of using a transformation.
        Glide.with(this).load(peerPhoto).asBitmap()
                .centerCrop().into(new BitmapImageViewTarget(mPhotoSmall) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mPhotoSmall.setImageDrawable(circularBitmapDrawable);
            }
        });

        prepareLayout();

        // The tip loop starts in every mode. startCallIfReady and the accept paths remove it
        // again.
        handler.post(tipRunnable);

        mGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A selected gift lowers both the stored coin and the coin field by its price,
                // then records the consumption and the gift, sends the gift name as a message and
                // posts a "礼物" event. An empty gift string does nothing.
                final GiftDialog dialog = new GiftDialog(VideoChatViewActivity.this, new GiftDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(String gift, int coin) {
                        if (!TextUtils.isEmpty(gift)) {
                            // 更新本地金币数量
                            int coinAmount = SpUtils.get(getApplicationContext(), "coin", 0);
                            int newCoin = coinAmount - coin;
                            SpUtils.put(getApplicationContext(), "coin", newCoin);
                            VideoChatViewActivity.this.coin -= coin;
                            recordConsume(coin, "礼物");
                            sendGift(coin);
                            sendMessage(gift);

                            EventBean eventBean = new EventBean();
                            String senderid = SpUtils.get(getApplicationContext(), "userid", "");
                            String senderName = SpUtils.get(getApplicationContext(), "userName", "");

                            String senderPhoto = SpUtils.get(getApplicationContext(), "photoUrl", "");

                            eventBean.setSenderid(senderid);
                            eventBean.setSenderName(senderName);
                            eventBean.setSenderPhoto(senderPhoto);
                            eventBean.setType("礼物");
                            eventBean.setContent(gift);
                            eventBean.setFriendid(friendId);

                            EventBus.getDefault().post(eventBean);

                            Toast toast = Toast.makeText(VideoChatViewActivity.this, "赠送成功", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }
                    }
                });
                dialog.show();
            }
        });

        // The other party's id, the own id and a number from AppUtils.randomInt(100, 999) are
        // concatenated. For example, "123", "456" and 789 give "123456789".
        callId = friendId + SpUtils.get(getApplicationContext(), "userid", "") + AppUtils.randomInt(100, 999);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void createEngine() {
        try {
            // The failure is rethrown as a RuntimeException, so the screen crashes instead of
            // continuing with a null engine that later calls would use.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }


    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Called when the remote user goes offline; peerHungUp is set by the caller of this method.
     */
    private void onRemoteLeft() {

        removeRemoteView();
    }

    /**
     * Decline by the callee. A normal incoming call (not from a push or the server) notifies the
     * caller through a "回复拒绝" event addressed to channelName and records "#拒绝s#". A push call
     * instead lowers TabState.weight by 5 and persists it as SimulationWeight.
     */
    private void refuseCall() {

        if (!isFromPush && !isFromServer) {
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(channelName);
            eventBean.setType("回复拒绝");
            EventBus.getDefault().post(eventBean);

            sendChatMessage("#拒绝s#");

        }

        // 视频聊天状态降权
        if (isFromPush) {

            TabState.weight = TabState.weight - 5;

            SpUtils.put(ChatApplication.getContext(), "SimulationWeight", TabState.weight);

        }

        handler.removeCallbacks(tipRunnable);

        // Stops the looping ring before the pool is released.
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);

        finish();
    }

    /**
     * Null-safe and clears the field, so calling it again from a later teardown does nothing.
     */
    private void removeLocalView() {
        if (localView != null) {
            localContainer.removeView(localView);
        }
        localView = null;
    }

    /**
     * Same pattern as removeLocalView; stopCall and onRemoteLeft both reach it.
     */
    private void removeRemoteView() {
        if (remoteView != null) {
            remoteContainer.removeView(remoteView);
        }
        remoteView = null;
    }

    /**
     * Uid 0 in the VideoCanvas refers to the local user. setZOrderMediaOverlay keeps the small
     * local preview drawn above the remote surface.
     */
    private void addLocalView() {
        SurfaceView local = RtcEngine.CreateRendererView(getBaseContext());
        this.localView = local;
        local.setZOrderMediaOverlay(true);
        localContainer.addView(local);
        rtcEngine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Video is enabled before the encoder is configured: 640x360 at 15 fps with the orientation
     * fixed to portrait.
     */
    private void setupVideoEncoder() {
        rtcEngine.enableVideo();

        rtcEngine.setVideoEncoderConfiguration(
                new VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_640x360,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        0,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
        );
    }

    private void showChargeDialog() {
        showChargeDialog(this);
    }

    /** Also VoiceChatViewActivity's: top up (CoinActivity) or leave the call screen. */
    static void showChargeDialog(final Activity activity) {

        // Both buttons dismiss the dialog and finish the given activity, so the call screen closes
        // whether or not the user goes to CoinActivity. Touches outside the dialog do not dismiss
        // it.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final TipDialog dialog = new TipDialog(activity, dialogView, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CoinActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
                activity.finish();
            }
        });

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    @BindView(R.id.gift)
    ImageView mGift;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.loadingTips)
    TextView loadingTips;
    @BindView(R.id.call_time_calc)
    TextView callTime;

    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;

    /**
     * Only the isBeg delayed message reaches it, and any message shows the charge dialog.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showChargeDialog();

        }
    };

    /**
     * The timer calls this every second while the balance is low. The visibility check means the
     * tip and its click listener are set up once. noMoneyTipEnabled turns off for the rest of the
     * screen's life once onResume sees a top-up.
     */
    private void showNoMoneyTip() {

        if ((noMoneyTip.getVisibility() != View.VISIBLE) && noMoneyTipEnabled) {

            noMoneyTipShown = true;

            noMoneyTip.setVisibility(View.VISIBLE);

            noMoneyTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is created on each tap and stored in chargeDialog, so onResume
                    // can close the latest one.
                    chargeDialog = new ChargeChattingDialog(VideoChatViewActivity.this);
                    if (!chargeDialog.isShowing()) {
                        chargeDialog.show();
                    }
                }
            });


        }
    }

    /**
     * Every back-key event is consumed here, so leaving the screen is only possible through the
     * on-screen buttons or the call ending.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);

    }

    /**
     * Handles signalling from the peer on the main thread. "拒绝", "取消" and "忙碌" clean up and fall
     * through to finish. "接收" starts the call and returns, and "挂断" only flags peerHungUp for the
     * timer. Event types this screen posts itself, such as "回复挂断" or "礼物", fall into the final
     * branch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiver(EventBean eventBean) {

        if ("拒绝".equals(eventBean.getType())) {

            Log.d(TAG, "对方已拒绝");

            sendChatMessage("#拒绝s#");

            handler.removeCallbacks(tipRunnable);
            if (isFromPush) {
                handler.removeCallbacks(countdownRunnable);
            }

            // 记录新消费
            recordCall(true);

            Toast.makeText(VideoChatViewActivity.this, "对方已拒绝", Toast.LENGTH_LONG).show();


        } else if ("接收".equals(eventBean.getType())) {

            // The peer accepted the outgoing call. The cover and loading UI are removed, the ring
            // stops, the timer starts and the caller joins the channel named after its own user
            // id.
            Log.d("视频接受", "对方已接收");
            if (isFromPush) {
                hideLoading();
                loading.setVisibility(View.INVISIBLE);
                loadingTips.setVisibility(View.INVISIBLE);
                handler.removeCallbacks(countdownRunnable);
            }

            videoCover.setVisibility(View.INVISIBLE);

            mGift.setVisibility(View.VISIBLE);

            controlPanel.setVisibility(View.VISIBLE);

            soundPool.autoPause();
            soundPool.release();
            startTimer();
            handler.removeCallbacks(tipRunnable);

            String userId = SpUtils.get(getApplicationContext(), "userid", "");

            joinChannel(userId);

            return;

        } else if ("挂断".equals(eventBean.getType())) {
            Log.d(TAG, "开始挂断");
            // Finishing is left to the next timer tick, which also sends the duration message.
            peerHungUp = true;
            return;
        } else if ("取消".equals(eventBean.getType())) {

            Log.d(TAG, "对方取消");

            // The peer cancelled before connecting. Media is stopped and the tip loop removed
            // before the shared finish below.
            sendChatMessage("#取消y#");
            stopCall();
            handler.removeCallbacks(tipRunnable);
        } else if ("忙碌".equals(eventBean.getType())) {

            Log.d(TAG, "对方忙碌");

            handler.removeCallbacks(tipRunnable);

            Toast.makeText(VideoChatViewActivity.this, "对方忙碌", Toast.LENGTH_LONG).show();
        } else {
            return;
        }

        finish();
    }

    void showLoading() {
        loading.show();
    }

    void hideLoading() {
        loading.hide();
    }

    /**
     * Accept button. A push call raises TabState.weight by 20 and, if the balance is at least 500,
     * shows an 8-second countdown, becomes the calling side and signals the peer through
     * checkOnline. A normal incoming call needs a non-zero vip and at least 500 coins; it then
     * posts "回复接收", joins channelName and starts the timer.
     */
    public void onAcceptClicked(View view) {

        // 视频聊天状态增权
        if (isFromPush) {

            TabState.weight += 20;

            SpUtils.put(ChatApplication.getContext(), "SimulationWeight", TabState.weight);

            // 金币不足，提示充值
            if (coin < 500) {

                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                handler.removeCallbacks(tipRunnable);

                // busy is cleared here because the user is about to leave through the charge
                // dialog, which finishes this screen.
                showChargeDialog();

                TabState.busy = false;
            } else {

                // 清除掉视频背景
                acceptController.setVisibility(View.INVISIBLE);
                controlPanel.setVisibility(View.INVISIBLE);
                videoCover.setVisibility(View.INVISIBLE);

                loading.setVisibility(View.VISIBLE);
                loadingTips.setVisibility(View.GONE);
                showLoading();

                handler.post(countdownRunnable);

                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);

                // From here on, the push call behaves as an outgoing call, so records use friendId
                // as the anchor and eventReceiver's "接收" later joins the channel and starts the
                // timer.
                isSelfCall = true;

                String userId = SpUtils.get(getApplicationContext(), "userid", "");
                String userName = SpUtils.get(getApplicationContext(), "userName", "");

                String photoUrl = SpUtils.get(getApplicationContext(), "photoUrl", "");

                EventBean eventBean = new EventBean();
                eventBean.setSenderid(userId);
                eventBean.setSenderName(userName);
                eventBean.setSenderPhoto(photoUrl);
                eventBean.setType("模拟视频");
                eventBean.setContent("");
                eventBean.setFriendid(friendId);

                // friendId must be numeric for Long.parseLong.
                checkOnline(Long.parseLong(friendId), eventBean);

            }

        } else {
            // Without VIP the user is sent to VIPActivity and the ringing continues, since nothing
            // is released or removed.
            if (vip == 0) {
                startActivity(new Intent(VideoChatViewActivity.this, VIPActivity.class));
                return;
            }

            if (coin < 500) {

                // When the balance is too low, the call is refused on the user's behalf unless it
                // came from the server, then the ring stops and the charge dialog closes the
                // screen.
                if (!isFromServer) {
                    EventBean eventBean = new EventBean();
                    eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
                    eventBean.setFriendid(channelName);
                    eventBean.setType("回复拒绝");
                    EventBus.getDefault().post(eventBean);
                    sendChatMessage("#拒绝s#");

                }

                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                handler.removeCallbacks(tipRunnable);

                showChargeDialog();

                return;
            }

            EventBean eventBean = new EventBean();
            eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(channelName);
            eventBean.setType("回复接收");

            EventBus.getDefault().post(eventBean);

            soundPool.autoPause();
            soundPool.release();
            VibrateUtils.cancel(this);

            Log.d(TAG, "channelName" + channelName);
            joinChannel(channelName);

            startTimer();
            handler.removeCallbacks(tipRunnable);

            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);

            controlPanel.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the seconds left from countdown, clamping the display at 0, and reschedules itself
     * every second until "接收" or onDestroy removes it. For example, it shows 8, 7 … 0, 0, 0.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            int delay = 1000;
            handler.postDelayed(this, delay);
            int remaining = countdown;
            countdown = countdown - 1;
            if (remaining <= 0) {
                remaining = 0;
            }
            loadingTips.setText("还有" + remaining + "秒抵达战场...");
        }
    };

    UserBean user = null;

    /**
     * End button. It does not finish directly: peerHungUp lets the next timer tick send the
     * duration and call endCall, and timedOut makes endCall post the hangup event. The caller also
     * ends the chat through AppUtils.endChat.
     */
    public void onCallEndClicked(View view) {

        peerHungUp = true;

        timedOut = true;

        if (isSelfCall) {
            AppUtils.endChat(friendId, AppUtils.getUserId(this), true);
        }

    }

    /**
     * The caller cancels before an answer. The call is torn down, "#取消s#" is sent, the peer is
     * notified with "回复取消", and the screen finishes 1 s later.
     */
    public void onCallCancelClicked(View view) {
        stopCall();
        handler.removeCallbacks(tipRunnable);

        sendChatMessage("#取消s#");

        EventBean eventBean = new EventBean();
        eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
        eventBean.setFriendid(friendId);
        eventBean.setType("回复取消");

        EventBus.getDefault().post(eventBean);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    public void onRefuseClicked(View view) {
        refuseCall();
    }

    /**
     * Start value in seconds for countdownRunnable; it is not reset, so the countdown runs once
     * per screen.
     */
    int countdown = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. TabState.busy and callScreenOpen mark the call as active, bind
        // must precede initData, and the EventBus registration has to exist before any signalling
        // can arrive.
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        TabState.busy = true;
        setContentView(R.layout.activity_video_chat_view);
        ButterKnife.bind(this);

        ChatConfig.callScreenOpen = true;

        EventBus.getDefault().register(this);

        initData();
        // If any permission is missing, the engine is created later in onRequestPermissionsResult
        // instead.
        if (
                checkPermission(PERMISSIONS[0], 22) &&
                        checkPermission(PERMISSIONS[1], 22) &&
                        checkPermission(PERMISSIONS[2], 22)
                ) {
            initEngine();
        }

        ChatConfig.categoryIds.put("duration", 0);

        startCallIfReady();
    }

    /**
     * Resets the shared flags and releases the ring, vibration, channel, engine, runnables and
     * timer. It runs whichever path finished the screen, so each of these must tolerate having
     * been stopped already.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatConfig.callScreenOpen = false;
        ChatConfig.categoryIds.put("duration", 0);

        TabState.busy = false;

        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
        leaveChannel();
        RtcEngine.destroy();
        handler.removeCallbacks(tipRunnable);
        if (isFromPush) {
            handler.removeCallbacks(countdownRunnable);
        }
        if (callTimer != null) {
            callTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * For the caller, a back key that reaches here clears busy and ends the chat before the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (isSelfCall) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                TabState.busy = false;

                AppUtils.endChat(friendId, AppUtils.getUserId(this), true);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles sending of local audio and swaps the button icon to match the new state.
     */
    public void onLocalAudioMuteClicked(View view) {
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        int res = muted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        muteBtn.setImageResource(res);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.d(TAG, "onpause");
    }

    /**
     * All three permissions must be granted, checked at indexes 0 to 2 in PERMISSIONS order;
     * otherwise a toast names them and the screen closes. On success the engine is created and
     * isBeg mode retries startCallIfReady.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 22 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED
                    ) {
                showToast("Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA
                        + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
                return;
            }

            initEngine();

            if (isBeg) {
                startCallIfReady();
            }
        }
    }

    /**
     * Set when the low-balance tip is shown, so that returning to this screen (for example from a
     * top-up) triggers a balance re-check in onResume.
     */
    private boolean noMoneyTipShown = false;
    private boolean noMoneyTipEnabled = true;

    /**
     * When the low-balance tip was shown, it fetches the user info 1 s after resuming and treats
     * the balance as topped up if the server coin minus chargedMinutes * 500 exceeds 1500. For
     * example, a server balance of 5000 with chargedMinutes 3 gives 3500, so coin becomes 5000,
     * the stored coin becomes 5000 - elapsedMinutes * 500 and the tip and dialog close.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (noMoneyTipShown) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    String userId = SpUtils.get(getApplicationContext(), "userid", "");

                    if ((userId != null) && (userId.length() != 0)) {

                        OkHttpClient client = new OkHttpClient();

                        FormBody.Builder builder = new FormBody.Builder();

                        builder.add("userid", userId);

                        RequestBody form = builder.build();

                        String url = "http://chat.example/chatserver//api/user/info";

                        Request request = new Request.Builder()
                                .url(url)
                                .post(form)
                                .build();

                        Call call = client.newCall(request);

                        call.enqueue(new okhttp3.Callback() {

                            @Override
                            public void onFailure(Call arg0, IOException arg1) {

                                Log.d(TAG, "获取用户信息失败");

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                String result = response.body().string();

                                Log.d("", "result : " + result);

                                if (result != null && result.length() > 0) {

                                    if (JsonUtils.isJson(result)) {

                                        JSONObject object = JSON.parseObject(result);
                                        String data = object.getString("data");
                                        if (data != null) {
                                            // The user field is written on OkHttp's thread and
                                            // read in the runOnUiThread block below.
                                            user = JSON.parseObject(data, UserBean.class);
                                        }
                                    }
                                }

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // 未取得用户信息时不更新
                                        if (user == null) {
                                            return;
                                        }

                                        int newCoin = user.getCoin() - chargedMinutes * 500;

                                        if (newCoin > 1500) {
                                            noMoneyTipEnabled = false;
                                            coin = user.getCoin();
                                            SpUtils.put(getApplicationContext(), "coin", coin - elapsedMinutes * 500);
                                            noMoneyTip.setVisibility(View.INVISIBLE);
                                            if (chargeDialog != null) {
                                                chargeDialog.close();
                                            }
                                            noMoneyTipShown = false;
                                        }

                                    }
                                });

                            }
                        });

                    }
                }
            }, 1000);
        }

        Log.d(TAG, "onresume");
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    /**
     * The RTC SDK calls these on its own thread, so each handler hops to the main thread before
     * touching views or flags.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    addRemoteView(uid);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        // The remote side left: its view is removed and peerHungUp lets the next timer tick end
        // the call and send the duration.
        @Override
        public void onUserOffline(final int uid, int reason) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    onRemoteLeft();

                    // 设置挂断状态
                    peerHungUp = true;

                }
            });

        }
    };
}
