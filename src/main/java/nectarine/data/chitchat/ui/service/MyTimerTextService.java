/*
 * Sends up to nine simulated text messages during the first 900 seconds of a binding. onBind picks
 * one to three random trigger seconds in each of three windows. A Timer then posts one handler
 * message each second, and the handler counts them. On each counted second that matches a trigger,
 * sendSimulatedMessage fetches an anchor list over HTTP and sends an RTM message to the first
 * anchor. At tick 900, or on destroy, the Timer is cancelled and pending ticks are removed.
 */
package nectarine.data.chitchat.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nectarine.data.chitchat.config.RandomUtils;
import nectarine.data.chitchat.model.send.SendMessageBean;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.MyTimerTextEntity;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyTimerTextService extends Service {
    /**
     * Set to null by stopSimulation; onDestroy relies on that null to avoid stopping twice.
     */
    private Timer textTimer;
    private String userId;
    /**
     * Only changed on the main-thread handler, so the increment needs no locking.
     */
    private int tickCount = 0;
    //存放触发时间点（秒）
    private List<Integer> scheduledTriggers = new ArrayList<>();
    //------rtm----------
    private AppComponent rtmManager;
    private RtmClient rtmClient;
    private final IBinder binder = new Binder();

    /**
     * The handler ignores msg.what and counts every message it gets as one elapsed second.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tickCount++; // 每秒+1，每分钟+60
            //检查是否触发
            if (scheduledTriggers.contains(tickCount)) {
                sendSimulatedMessage();
            }
            // The trigger check runs first, so a trigger exactly at 900 still sends before the
            // stop.
            if (tickCount == 900) {
                stopSimulation();
            }
        }
    };

    private void stopSimulation() {
        // Calling this when textTimer is already null would throw; both callers reach it only
        // while the timer exists.
        textTimer.cancel();
        textTimer = null;
        Log.i("加强版文字模拟", "进入终止条件");
        // Drops tick messages already queued, so tickCount stops at 900.
        handler.removeMessages(1);
    }

    private void sendSimulatedMessage() {
        // Runs on the main thread but only enqueues the request; the response handling and RTM
        // send happen on the OkHttp callback thread.
        OkHttpClient client = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder builder = new Request.Builder();
        HttpUrl parse = HttpUrl.parse("http://chat.example/chatserver/api/anchor/fetch/chat");
        HttpUrl.Builder httpBuilder = parse.newBuilder();
        httpBuilder.addQueryParameter("userid", userId);
        builder.url(httpBuilder.build());
        Call call = client.newCall(builder.get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.i("加强版文字模拟", "抓取到的为" + string);
                // Empty, non-JSON or list-less responses and network failures are all dropped with
                // no retry.
                if (string != null && string.length() > 0 && JsonUtils.isJson(string)) {
                    MyTimerTextEntity myTimerTextEntity = JSON.parseObject(string, MyTimerTextEntity.class);
                    //有数据时取第一条
                    if (myTimerTextEntity.getData() != null && myTimerTextEntity.getData().size() > 0) {
                        MyTimerTextEntity.DataBean anchor = myTimerTextEntity.getData().get(0);
                        //发送模拟通话消息
                        RtmMessage rtmMessage = rtmClient.createMessage();
                        SendMessageBean sendMessageBean = new SendMessageBean();
                        sendMessageBean.setContent("模拟通话啊");
                        sendMessageBean.setSenderid(userId);
                        sendMessageBean.setSenderPhoto(anchor.getPhoto());
                        sendMessageBean.setType("模拟通话");
                        sendMessageBean.setSenderName(anchor.getNickName());
                        rtmMessage.setText(JSON.toJSONString(sendMessageBean));
                        rtmClient.sendMessageToPeer(String.valueOf(anchor.getUserid()), rtmMessage, new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Log.i("加强版文字模拟", "onSuccess: 发送成功");
                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                                Log.i("加强版文字模拟", "onFailure: " + errorInfo.toString());

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        userId = SpUtils.get(ChatApplication.getInstance(), "userid", "");
        // A named Timer thread; it is cancelled either at tick 900 or in onDestroy.
        textTimer = new Timer("加强版文字模拟");
        //-----rtm-----------
        rtmManager = ChatApplication.getInstance().getAppComponent();
        //获取的是我们已经创建好的实例 无需重复创建
        rtmClient = rtmManager.getRtmClient();
        // Each count is drawn from RandomUtils.randomInt(1, 4), giving one to three triggers per
        // window as the loops below use it.
        int num1 = RandomUtils.randomInt(1, 4);
        int num2 = RandomUtils.randomInt(1, 4);
        int num3 = RandomUtils.randomInt(1, 4);
        Log.i("加强版文字模拟", "num1为 " + num1);
        Log.i("加强版文字模拟", "num2为 " + num2);
        Log.i("加强版文字模拟", "num3为 " + num3);
        //根据条件确定触发时间点（秒）
        //60-180秒
        for (int i = 0; i < num1; i++) {
            scheduledTriggers.add(RandomUtils.randomInt(60, 181));
        }
        //360-540秒
        for (int i = 0; i < num2; i++) {
            scheduledTriggers.add(RandomUtils.randomInt(360, 541));
        }
        //720-900秒
        for (int i = 0; i < num3; i++) {
            scheduledTriggers.add(RandomUtils.randomInt(720, 901));
        }
        // 按触发时间排序
        Collections.sort(scheduledTriggers, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        for (int i = 0; i < scheduledTriggers.size(); i++) {
            Log.i("加强版文字模拟", "数据填充完毕在" + String.valueOf(scheduledTriggers.get(i)) + "秒触发");
        }
        // First tick after 1 s, then every 1 s, so tickCount n is roughly n seconds after binding.
        // Timer drift and handler delay can shift it a little.
        textTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);

            }
        }, 1000, 1000);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textTimer != null) {
            // textTimer is null here if tick 900 already stopped things, so the check prevents a
            // second stopSimulation.
            stopSimulation();
        }
    }


}
