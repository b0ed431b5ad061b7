/*
 * Runs randomized simulated incoming video calls while bound, driven by the shared weight in
 * TabState. A weight timer lowers the weight every 120 seconds, saves it, and then picks a
 * 20-second or 60-second trigger timer through the handler. Each trigger tick rolls a chance based
 * on the weight. On a hit, unless TabState.busy is set, it fetches an anchor over HTTP. It then
 * either opens VideoChatViewActivity as an incoming call right away, or first sends an RTM message
 * to that anchor and opens the call 5 to 10 seconds later. onDestroy cancels all four timers and
 * drops any queued handler work.
 */
package nectarine.data.chitchat.ui.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.net.Proxy;
import java.util.Timer;
import java.util.TimerTask;

import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.RandomUtils;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.send.SendMessageBean;
import nectarine.data.chitchat.ui.activity.VideoChatViewActivity;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.AnchorUser;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.NotificationHelper;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 模拟通话的服务
 */
public class MyTimerService extends Service {

    /**
     * Plain Binder returned from onBind; it carries no methods, so binding only keeps the service
     * alive.
     */
    private final IBinder binder = new Binder();
    /**
     * Only one of longTimer and shortTimer is kept running; the handler cancels the other whenever
     * it switches between them.
     */
    private Timer longTimer;
    private Timer shortTimer;
    //权重计时器
    private Timer weightTimer;
    /**
     * Read from SpUtils in onBind and used as the HTTP query parameter, the RTM sender id and the
     * call channel name; every path below needs onBind to have run first.
     */
    private String userId;
    //------rtm----------
    private AppComponent rtmManager;
    /**
     * Taken from AppComponent in onBind rather than created here; sendCallRequest uses it and
     * assumes it is non-null.
     */
    private RtmClient rtmClient;
    //模拟时间记录计时器
    private Timer timeRecordTimer;
    //每次权重减小多少
    public static int weightDecrement = 7;
    //权重减等值是否已累加到上限
    private boolean weightReduced = false;
    //模拟度过了多少秒
    private int elapsedSeconds = 0;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, which is
     * the main thread, so every case below and every posted Runnable runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 111 means high weight (20 s period), 222 means low weight (60 s period), and 333
            // carries an anchor as JSON from sendCallRequest; any other value is ignored.
            switch (msg.what) {
                case 111:
                    // The timer is rebuilt even when it is already the short one, because
                    // Timer.schedule throws on a cancelled Timer; each weight tick therefore
                    // restarts the period from zero.
                    if (shortTimer != null) {
                        shortTimer.cancel();
                        shortTimer = null;
                    }
                    shortTimer = new Timer();
                    if (longTimer != null) {
                        longTimer.cancel();
                        longTimer = null;
                    }
                    // Delay 0 makes the first roll happen as soon as the weight tick switches
                    // timers; later rolls run on the Timer thread, not the main thread.
                    shortTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            randomTrigger();
                        }
                    }, 0, 20 * 1000);
                    break;
                case 222:
                    if (longTimer != null) {
                        longTimer.cancel();
                        longTimer = null;
                    }
                    longTimer = new Timer();
                    if (shortTimer != null) {
                        shortTimer.cancel();
                        shortTimer = null;
                    }
                    longTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            randomTrigger();
                        }
                    }, 0, 60 * 1000);
                    break;
                case 333:
                    Log.i("加强版模拟通话", "接受到了");
                    // msg.obj is the JSON string written in sendCallRequest's onSuccess, parsed
                    // back into the same bean type.
                    AnchorUser.DataBean dataBean = JSON.parseObject((String) msg.obj, AnchorUser.DataBean.class);
                    startVideoCall(dataBean);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called on a Timer thread. Math.random()*100 cast to int gives 0 to 99, so "simulation < 30"
     * is a 30 percent chance. Bands: weight above 100 gives 30%, 91–100 gives 25%, 81–90 gives
     * 20%, 71–80 gives 15%, 56–70 gives 10%, 41–55 gives 20%, 21–40 gives 10%, and 0–20 gives 5%.
     * A negative weight matches no band and never triggers. Example: weight 60 with a roll of 7
     * falls in the 55 band and starts a simulation; a roll of 12 does nothing.
     */
    private void randomTrigger() {
        //模拟的概率计算
        int simulation = (int) (Math.random() * 100);
        Log.i("加强版模拟通话", "概率计算当前权重为" + TabState.weight + "模拟的数据为" + simulation);
        if (TabState.weight > 100) {
            if (simulation < 30) {
                startSimulation();
                return;
            }
        } else if (TabState.weight > 90) {
            if (simulation < 25) {
                startSimulation();
                return;
            }
        } else if (TabState.weight > 80) {
            if (simulation < 20) {
                startSimulation();
                return;
            }
        } else if (TabState.weight > 70) {
            if (simulation < 15) {
                startSimulation();
                return;
            }
        } else if (TabState.weight > 55) {
            if (simulation < 10) {
                startSimulation();
                return;
            }
        } else if (TabState.weight > 40) {
            if (simulation < 20) {
                startSimulation();
                return;
            }
        } else if (TabState.weight > 20) {
            if (simulation < 10) {
                startSimulation();
                return;
            }
        } else if (TabState.weight >= 0) {
            if (simulation < 5) {
                startSimulation();
                return;
            }
        }
    }

    /**
     * 发送模拟通话请求消息
     */
    private void sendCallRequest(AnchorUser.DataBean dataBean) {
        // rtmClient must already be set by onBind; this runs on the main thread from
        // fetchAnchorForText's posted Runnable.
        RtmMessage rtmMessage = rtmClient.createMessage();
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setContent("模拟通话啊");
        // The sender id is this user, while the photo and name come from the anchor; the message
        // goes to the anchor's user id.
        sendMessageBean.setSenderid(userId);
        sendMessageBean.setSenderPhoto(dataBean.getPhoto());
        sendMessageBean.setType("模拟通话");
        sendMessageBean.setSenderName(dataBean.getNickName());
        rtmMessage.setText(JSON.toJSONString(sendMessageBean));
        // Only a successful send leads to the delayed 333 message; on failure nothing is retried
        // and TabState.busy is left unchanged.
        rtmClient.sendMessageToPeer(String.valueOf(dataBean.getUserid()), rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Example: a delay of 7300 logs "7", because integer division drops the remainder,
                // and the call screen opens 7.3 seconds later unless onDestroy removes the message
                // first.
                int delay = RandomUtils.randomInt(5000, 10000);
                Log.i("加强版模拟通话", "保存消息成功 发送视频请求" + delay / 1000 + "秒后将会收到请求");
                //5-10秒后触发通话请求Message
                Message message = Message.obtain();
                message.what = 333;
                message.obj = JSON.toJSONString(dataBean);
                handler.sendMessageDelayed(message, delay);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("加强版模拟通话", "onFailure: " + errorInfo.toString());
            }
        });
    }

    //开始模拟
    private void startSimulation() {
        // Runs on the Timer thread. TabState.busy is the guard shared with other app code that
        // stops a second simulation while one is in progress.
        Log.i("加强版模拟通话", "开始模拟了");
        //如果当前是繁忙状态，就直接返回谢谢！
        if (TabState.busy) {
            Log.i("加强版模拟通话", "正在执行其他操作直接返回谢谢！ ");
            return;
        }
        //视频模拟还是文字模拟的概率计算
        int result = (int) (Math.random() * 100);
        Log.i("加强版模拟通话", "模拟什么类型分析" + result + "模拟结果");
        //文字模拟
        if (result < 35) {
            fetchAnchorForText();
        } else {
            //视频模拟
            fetchAnchorForCall();
        }

    }

    /**
     * 根据当前权重选择触发间隔
     */
    private void scheduleWeightMessage() {
        // Runs once from onBind and again on every weight tick, so the trigger interval follows
        // the weight. At 56 or above the 20 s timer is used; at 55 or below the 60 s timer.
        Message message;
        if (TabState.weight > 55) {
            //权重较高,20秒循环一次
            message = new Message();
            message.what = 111;
        } else {
            //权重较低,60秒循环一次
            message = new Message();
            message.what = 222;
        }
        handler.sendMessage(message);

    }

    //是进入通话界面
    private void startVideoCall(AnchorUser.DataBean peerInfo) {
        // busy is set before validation and cleared only on the invalid branch, so a launched call
        // leaves it true for other code to reset.
        TabState.busy = true;
        Log.i("加强版模拟通话", "进行跳转了 " + peerInfo);
        if (peerInfo != null && !TextUtils.isEmpty(peerInfo.getNickName()) && !TextUtils.isEmpty(peerInfo.getPhoto())) {
            Intent intent = new Intent(MyTimerService.this, VideoChatViewActivity.class);
            intent.putExtra("channelName", "" + userId);
            intent.putExtra("isSelfCall", false);
            intent.putExtra("name", peerInfo.getNickName());  //名字
            intent.putExtra("peerPhoto", peerInfo.getPhoto());//头像
            intent.putExtra("friendid", peerInfo.getUserid() + "");
            intent.putExtra("state", peerInfo.getState());
            intent.putExtra("isFromPush", true);
            ChatConfig.callPeerId = peerInfo.getUserid() + "";
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // inKeyguardRestrictedInputMode reports whether the lock screen is up; together with
            // isScreenOn it decides whether the activity launch alone would be seen.
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            boolean flag = km.inKeyguardRestrictedInputMode();

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            //是否亮屏
            boolean isScreenOn = pm.isScreenOn();
            // True when the screen is off, or on but locked. The wake lock turns the screen on for
            // at most 5000 ms and releases itself, and the notification reuses the same call
            // intent.
            if (!isScreenOn || (isScreenOn && flag)) {
                //息屏或锁屏时唤醒屏幕并弹出通知
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyTimerService");
                wl.acquire(5000);
                NotificationHelper.showCallNotification(ChatApplication.getInstance(), String.valueOf(peerInfo.getUserid()), peerInfo.getNickName(), "邀请您视频通话", intent);
            }
        } else {
            TabState.busy = false;
            Log.i("加强版模拟通话", "为空了 ");
        }

    }

    /**
     * 视频倾向模拟
     */
    private void fetchAnchorForCall() {
        // Builds a new OkHttpClient with no proxy on each call. enqueue runs the request off the
        // calling Timer thread.
        OkHttpClient client = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder builder = new Request.Builder();
        HttpUrl parse = HttpUrl.parse("http://chat.example/chatserver//api/anchor/fetch/get");
        HttpUrl.Builder httpBuilder = parse.newBuilder();
        httpBuilder.addQueryParameter("userid", userId);
        builder.url(httpBuilder.build());
        Call fetchAnchor = client.newCall(builder.get().build());
        fetchAnchor.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread; only JSON-looking, non-empty
                // bodies go on, and all others are dropped silently.
                String body = response.body().string();
                if (body != null && body.length() > 0 && JsonUtils.isJson(body)) {
                    // busy is set here, before the post, so rolls between the response and the
                    // Runnable running are already blocked.
                    TabState.busy = true;
                    // Moves parsing and startActivity onto the main thread; the steps inside match
                    // startVideoCall's.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AnchorUser anchorUser = JSON.parseObject(body, AnchorUser.class);
                            AnchorUser.DataBean dataBean = anchorUser.getData();
                            Log.i("加强版模拟通话", "进行跳转了 " + dataBean);
                            if (dataBean != null && !TextUtils.isEmpty(dataBean.getNickName()) && !TextUtils.isEmpty(dataBean.getPhoto())) {
                                Intent intent = new Intent(MyTimerService.this, VideoChatViewActivity.class);
                                intent.putExtra("channelName", "" + userId);
                                intent.putExtra("isSelfCall", false);
                                intent.putExtra("name", dataBean.getNickName());  //名字
                                intent.putExtra("peerPhoto", dataBean.getPhoto());//头像
                                intent.putExtra("friendid", dataBean.getUserid() + "");
                                intent.putExtra("state", dataBean.getState());
                                intent.putExtra("isFromPush", true);
                                ChatConfig.callPeerId = dataBean.getUserid() + "";
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                                boolean flag = km.inKeyguardRestrictedInputMode();

                                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                //是否亮屏
                                boolean isScreenOn = pm.isScreenOn();
                                if (!isScreenOn || (isScreenOn && flag)) {
                                    //息屏或锁屏时唤醒屏幕并弹出通知
                                    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyTimerService");
                                    wl.acquire(5000);
                                    NotificationHelper.showCallNotification(ChatApplication.getInstance(), String.valueOf(dataBean.getUserid()), dataBean.getNickName(), "邀请您视频通话", intent);
                                }
                            } else {
                                TabState.busy = false;
                                Log.i("加强版模拟通话", "为空了 ");
                            }
                        }
                    });

                }

            }

        });

    }


    /**
     * 文字模拟
     */
    private void fetchAnchorForText() {
        Log.i("加强版模拟通话", "文字模拟通话");
        // Same request as fetchAnchorForCall, but busy is not set here; it becomes true only when
        // startVideoCall runs after the RTM send and delay.
        OkHttpClient client = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder builder = new Request.Builder();
        HttpUrl parse = HttpUrl.parse("http://chat.example/chatserver//api/anchor/fetch/get");
        HttpUrl.Builder httpBuilder = parse.newBuilder();
        httpBuilder.addQueryParameter("userid", userId);
        builder.url(httpBuilder.build());
        Call fetchAnchor = client.newCall(builder.get().build());
        fetchAnchor.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (body != null && body.length() > 0 && JsonUtils.isJson(body)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AnchorUser anchorUser = JSON.parseObject(body, AnchorUser.class);
                            AnchorUser.DataBean dataBean = anchorUser.getData();
                            Log.i("加强版模拟通话", "run: " + dataBean);
                            if (dataBean != null && !TextUtils.isEmpty(dataBean.getNickName()) && !TextUtils.isEmpty(dataBean.getPhoto())) {
                                Log.i("加强版模拟通话", "抓到了真实主播 ");
                                //用视频通话的流程来模拟生成
                                sendCallRequest(dataBean);
                            } else {
                                TabState.busy = false;
                                Log.i("加强版模拟通话", "文字模拟为空了 ");

                            }
                        }

                    });


                }

            }
        });


    }


    @Override
    public IBinder onBind(Intent intent) {
        // An empty default means a user who is not logged in still runs the timers, with an empty
        // id in requests and messages.
        userId = SpUtils.get(ChatApplication.getInstance(), "userid", "");
        // These two Timers are made only so the handler's first cancel has something to stop; the
        // handler replaces one of them right away.
        shortTimer = new Timer();
        longTimer = new Timer();
        //权重计时器
        weightTimer = new Timer("权重计算");
        timeRecordTimer = new Timer("模拟时间记录");
        //-----rtm-----------
        rtmManager = ChatApplication.getInstance().getAppComponent();
        //获取的是我们已经创建好的实例 无需重复创建
        rtmClient = rtmManager.getRtmClient();
        //--------------------处理一下权重逻辑
        int deleteWeight = SpUtils.get(ChatApplication.getInstance(), "deleteWeight", 0);
        Log.i("加强版模拟通话", "存入的权重减等值为" + deleteWeight);
        if (deleteWeight == 49) {
            weightReduced = true;
            weightDecrement = 12;
        }
        if (weightReduced) {
            weightDecrement = 12;
        }
        // First run after 2 minutes, then every 120 s. From a saved 0, ticks 1–7 add 7 each,
        // giving 7, 14, …, 49, and take 7 off the weight. Tick 8 sees 49, switches to 12, and
        // every tick after that takes 12 off. The check is equality, so it depends on steps of 7
        // landing exactly on 49.
        weightTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //每120秒减少一次权重
                if (!weightReduced) {
                    int deleteWeight = SpUtils.get(ChatApplication.getInstance(), "deleteWeight", 0);
                    Log.i("加强版模拟通话", "存入的权重减等值为" + deleteWeight);
                    if (deleteWeight != 49) {
                        //累加到49为止
                        deleteWeight = deleteWeight + weightDecrement;
                        SpUtils.put(ChatApplication.getInstance(), "deleteWeight", deleteWeight);
                    } else {
                        weightReduced = true;
                        weightDecrement = 12;
                    }
                }
                // Floored at 0 so that randomTrigger's last band (0–20, 5 percent) still applies;
                // the value is saved under SimulationWeight.
                TabState.weight -= weightDecrement;
                if (TabState.weight < 0) {
                    TabState.weight = 0;
                }
                SpUtils.put(ChatApplication.getInstance(), "SimulationWeight", TabState.weight);
                Log.i("加强版模拟通话", "权重计算，当前权重为" + TabState.weight);
                scheduleWeightMessage();
            }
        }, 2 * 60 * 1000, 120 * 1000);
        //默认拿到权重后立即执行一遍
        scheduleWeightMessage();


        //记录模拟通话时间
        timeRecordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //记录模拟过了多少秒
                elapsedSeconds++;
                Log.i("加强版模拟通话", "模拟时间记录 " + elapsedSeconds + "秒");
                if (elapsedSeconds == 120) {
                    Log.i("加强版模拟通话", "模拟时间记录 " + elapsedSeconds + "秒轮序了一次权重将会减少");
                    elapsedSeconds = 0;
                }
            }
        }, 0, 1 * 1000);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Includes shortTimer and longTimer, which may be null after the handler's switching,
        // hence the null check.
        for (Timer timer : new Timer[]{shortTimer, longTimer, weightTimer, timeRecordTimer}) {
            if (timer != null) {
                timer.cancel();
            }
        }
        // Passing null removes all pending messages and Runnables, including a delayed 333, so no
        // call screen opens after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
