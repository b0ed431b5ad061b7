/*
 * Keeps one OkHttp WebSocket to a chat server, sends typed JSON payloads over it, and handles each
 * incoming text frame as a scripted MsgRuleRecord. Each incoming record has its placeholders
 * filled and is forwarded to an HTTP endpoint. It is then appended to a per-anchor history in
 * SpUtils, and it may schedule delayed state changes through the handler, trigger a call callback,
 * or raise a notification that briefly wakes the screen. Records carrying answer options are
 * stored so that a later sendInitRecord can replay the chosen option's attached actions and reply
 * with an init payload. Callers get the singleton from getInstance, call connect and register
 * listeners; onFailure retries through reconnect five seconds after each failure, and both onOpen
 * and reconnect send init_default when the robot flag is not off and the vip level is not
 * positive.
 */
package nectarine.data.chitchat.ui.weight;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.model.entity.MessageBean;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.message.MsgRuleAttachBo;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecordAnswerBo;
import nectarine.data.chitchat.ui.entity.message.MsgStateEntity;
import nectarine.data.chitchat.ui.entity.message.SocketPayload;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.NotificationHelper;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketHandler extends WebSocketListener {

    /**
     * Written by connect and by the listener callbacks, moving through Connecting, Open, Closing,
     * Closed or Canceled.
     */
    private ConnectStatus connectStatus;
    private OkHttpClient httpClient;
    private String serverUrl;
    /**
     * Null until connect runs, so send drops messages before then; reconnect replaces it with a
     * new socket built from this one's request.
     */
    private WebSocket webSocket;
    /**
     * Shared scratch payload that each send method overwrites before serializing it;
     * sendInitRecord builds a local one instead.
     */
    private SocketPayload payload;
    /**
     * Most recent record parsed in onMessage; fillPlaceholders mutates this same object.
     */
    private MsgRuleRecord lastRecord;
    private MessageStateListener stateListener;
    private RecordListener recordListener;
    private static WebSocketHandler instance;
    /**
     * Template read by pickRandomKeyword; its second '#'-separated segment is the part swapped for
     * a random word.
     */
    public  static String currentKeyword = "";
    /**
     * Replacement values for the placeholders below, read by fillPlaceholders; timePeriod is the
     * exception and is written by getWeekName.
     */
    public static String cityName = "";
    public static String areaName = "";
    public static String timePeriod;
    public static String afterTwoDayName = "";
    public static String cityPlaceholder = "{cityName}";
    public static String timePlaceholder = "{timeName}";
    public static String weekPlaceholder = "{weekName}";
    public static String afterTwoDayPlaceholder = "{afterTwoDay}";
    public static String areaPlaceholder = "{areaName}";
    public static String tomorrowWeekPlaceholder = "{tomorrowWeekName}";
    public static String callType = "call";
    /**
     * Candidates for pickRandomKeyword; when the list is empty, the keyword comes back unchanged.
     */
    public static List<String> randomWords= new ArrayList<>();
    /**
     * Receives the delayed state changes scheduled by sendInitRecord and onMessage: obj carries
     * the action string as the new state, and what carries the anchor id as an int. The no-arg
     * Handler binds to the Looper of the thread that constructs this instance, and that Looper
     * also runs the reconnect retries and wake-lock releases posted below.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {//如果服务器推送的消息有延迟
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MsgStateEntity msgState = new MsgStateEntity();
            msgState.setState((String) message.obj);
            msgState.setUserid(String.valueOf(message.what));
            // Persists the state under '<id>ChatState' so it outlasts the listener; the showRead
            // flag below is only ever set here, never cleared.
            SpUtils.putString(ChatApplication.getInstance(), message.what + "ChatState", msgState.getState());
            if (msgState.getState().equals("读")) {//是否显示已读
                SpUtils.putBoolean(ChatApplication.getInstance(), msgState.getUserid() + "showRead", true);
            }
            if (stateListener != null) {
                stateListener.onStateChanged(msgState);
            }
        }
    };
    /**
     * Invoked from onMessage with the anchor id when a call-type record arrives for a user whose
     * vip level is 0.
     */
    private HomeActivity.UserIdCallback callListener = null;
    /**
     * For word records, only the first placeholder found in this order is replaced: city,
     * afterTwoDay, area, time, week, tomorrowWeek. For example, 'Hi from {cityName} on {weekName}'
     * gets only the city substituted. Map records have their content replaced by
     * pickRandomKeyword, and other types pass through unchanged. The record is mutated in place
     * and the same object is returned.
     */
    public static MsgRuleRecord fillPlaceholders(MsgRuleRecord chatEntity, Long anchorid) {
        String content = chatEntity.getContent();
        switch (chatEntity.getType()) {
            case "word": {
                if (content.contains(cityPlaceholder)) {
                    content = content.replace(cityPlaceholder, cityName);
                }
               else if (content.contains(afterTwoDayPlaceholder)) {
                    content = content.replace(afterTwoDayPlaceholder, afterTwoDayName);
                }
               else if (content.contains(areaPlaceholder)) {
                    content = content.replace(areaPlaceholder, areaName);
                } else if (content.contains(timePlaceholder)) {
                    // Called only for its side effect of setting timePeriod from the current hour;
                    // the week name it returns is discarded.
                    getWeekName();
                    content = content.replace(timePlaceholder, timePeriod);
                } else if (content.contains(weekPlaceholder)) {
                    content = content.replace(weekPlaceholder, getWeekName());
                }
                else if (content.contains(tomorrowWeekPlaceholder)) {
                    content = content.replace(tomorrowWeekPlaceholder, getTomorrowWeekName());
                }
                break;
            }
            case "map": {
                content = pickRandomKeyword();
                break;
            }

        }
        chatEntity.setContent(content);
        return chatEntity;
    }

    /**
     * Fires an asynchronous form POST. A fresh OkHttpClient is built for each call, and both
     * success and failure are only logged, so callers never learn the outcome.
     */
    private void postMessage(String userid, String friendid, String content, String time) {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);
        builder.add("friendid", friendid);
        builder.add("content", content);
        builder.add("time", time);
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/message/add")
                .post(body)
                .build();
        httpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("消息", "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("消息", "result : " + response.body().string());
                    }
                });
    }
    /**
     * Reads the whole JSON list stored under '<userid>messageList', adds one bean and writes the
     * whole list back. An empty or missing entry starts a new list, and beSelf marks messages the
     * user sent.
     */
    public static void saveMessage(String message,String userid,boolean beSelf){
        List<MessageBean> localData = new ArrayList<>();
        String localMessageList = SpUtils.getString(ChatApplication.getInstance(), userid + "messageList", "");
        MessageBean messageBean=new MessageBean();
        messageBean.setBeSelf(beSelf);//是否自己发的
        messageBean.setSendTime(DateUtils.getCurrentTime());
        messageBean.setMessage(message);
        messageBean.setBackground(0);
        messageBean.setAccount(String.valueOf(userid));

        if (!TextUtils.isEmpty(localMessageList)) {
            localData = JSON.parseArray(localMessageList, MessageBean.class);
        }
        localData.add(messageBean);
        SpUtils.putString(ChatApplication.getInstance(), userid + "messageList", JSON.toJSONString(localData));
    }

    /**
     * Lazily creates the single instance. serverUrl only matters on the first call; later calls
     * return the existing instance whatever URL they pass.
     */
    public static WebSocketHandler getInstance(String serverUrl) {
        if (instance == null) {
            synchronized (WebSocketHandler.class) {
                instance = new WebSocketHandler(serverUrl);
            }
        }
        return instance;
    }

    /**
     * Maps a record type to its notification text. onMessage reads the 'Notity' result for calls
     * as "send no notification" and the 'text' result for words as "use the record content";
     * unknown types are returned as given.
     */
    public static String describeType(String type) {
        String txt = "";
        switch (type) {
            case "pic":
                txt = "[图片]";
                break;
            case "voice":
                txt = "[语音]";
                break;
            case "map":
                txt = "[地图]";
                break;
            case "reverse":
                txt = "她撤回了一条消息";
                break;
            case "call":
                txt = "Notity";
                break;
            case "word":
                txt  = "text";
                break;

            default:
                txt = type;
        }
        return txt;
    }

    /**
     * Splits on '#' and replaces every occurrence of the second segment with a random entry. For
     * example, 'go to #park# now' with randomWords ['beach'] gives strings[1] = 'park' and the
     * result 'go to #beach# now'. When randomWords is non-empty, currentKeyword must contain a
     * '#', because strings[1] is read.
     */
    public static String pickRandomKeyword() {
        String[] strings = currentKeyword.split("#");
        String result=currentKeyword;
        if(randomWords.size()>0){
            result=result.replace(strings[1],randomWords.get(new Random().nextInt(randomWords.size())));
        }

        return result;
    }

    /**
     * Sets the shared timePeriod by hour in four bands: before 11, 11 to 12, 13 to 17, and 18 to
     * 23, so every hour matches one branch. It then returns the weekday label; for example,
     * Wednesday at 14:30 gives hour 14, the third band, and DAY_OF_WEEK 4.
     */
    private static String getWeekName() {
        Date date = new Date();
        Log.d("WebSocketHandler ", "hour : " + date.getHours());
        if(date.getHours()<11){
            timePeriod="上午";
        }else if(date.getHours()<13){
            timePeriod="中午";
        }else if(date.getHours()<18){
            timePeriod="下午";
        }else if(date.getHours()<24){
            timePeriod="晚上";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        Log.d("WebSocketHandler ", "dayOfWeek : " + dayOfWeek);
        // Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot
        // 0 is an unused empty entry.
        String[] weeks = {"", "周天", "周一", "周二", "周三", "周四", "周五", "周六",};
        String week = weeks[dayOfWeek];
        return week;
    }

    /**
     * Moves one day ahead and formats the weekday with pattern 'E', which gives the default
     * locale's short day name; pinning the time to 08:00:00.000 does not change which day results.
     */
    public static String getTomorrowWeekName() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR,1);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = new Date(calendar.getTimeInMillis());
        String week = new SimpleDateFormat("E").format(date);
        return week;
    }
    private WebSocketHandler(String serverUrl) {
        this.httpClient = new OkHttpClient.Builder().build();
        this.serverUrl = serverUrl;
    }

    /**
     * Opening is asynchronous: the status stays Connecting until OkHttp calls onOpen or onFailure
     * on its own thread.
     */
    public void connect() {
        Request request = new Request.Builder().url(this.serverUrl).build();
        webSocket = httpClient.newWebSocket(request, this);
        connectStatus = ConnectStatus.Connecting;
        Log.i("2021年5月11日", "connect: " + connectStatus);
    }

    /**
     * This and the send methods below each overwrite the shared payload field and send it at once,
     * so the message is lost if no socket exists yet.
     */
    public void sendKeyword(Long anchorid, String text) {
        payload = new SocketPayload();
        payload.setAnchorid(anchorid);
        payload.setContent(text);
        payload.setType("keyword");
        String json = JSON.toJSONString(payload);
        send(json);

    }

    public void sendLike(String anchorid) {
        payload = new SocketPayload();
        payload.setType("like");
        payload.setAnchorid(Long.valueOf(anchorid));
        String json = JSON.toJSONString(payload);
        send(json);
    }

    public void sendHi(String anchorid, Integer delay) {
        payload = new SocketPayload();
        payload.setType("hi");
        payload.setAnchorid(Long.valueOf(anchorid));
        payload.setDelay(delay);
        String json = JSON.toJSONString(payload);
        send(json);
    }
    public void sendChoose(String anchorid, String option, Integer delay) {
        payload = new SocketPayload();
        payload.setType("choose");
        payload.setAnchorid(Long.valueOf(anchorid));
        payload.setOption(option);
        payload.setDelay(delay);
        String json = JSON.toJSONString(payload);
        send(json);
    }

    /**
     * Records the chosen option as the user's own word message, then loads the record that
     * onMessage stored under '<userId>msgRuleRecord' and expects it to be present. For the answer
     * whose option matches, each attached action is scheduled on the handler with cumulative
     * delays: times 2 and 3 fire at 2 s and 5 s. Finally the init payload is sent and the stored
     * record is cleared, so a second call for the same record finds nothing.
     */
    public void sendInitRecord(String option, String userId, MsgRuleRecord record) {
        saveMessage(JSON.toJSONString(new MsgRuleRecord(option,"word")),userId,true);
        MsgRuleRecord msgRuleRecord = JSON.parseObject(SpUtils.getString(ChatApplication.getInstance(), userId + "msgRuleRecord", ""), MsgRuleRecord.class);
        int time = 0;
        SocketPayload payload = new SocketPayload();
        payload.setType("init");
        payload.setRecordId(msgRuleRecord.getId());
        payload.setOption(option);
        List<MsgRuleRecordAnswerBo> answer = msgRuleRecord.getAnswer();
        if (answer != null) {
            for (int i = 0; i < answer.size(); i++) {
                // Every answer with a matching option is processed, and all their delays keep
                // accumulating in the same time counter.
                if (answer.get(i).getOption().equals(option)) {//选项对应

                    for (int j = 0; j < answer.get(i).getAttach().size(); j++) {
                        time += Integer.valueOf(answer.get(i).getAttach().get(j).getTime());
                        Message message = new Message();
                        message.obj = (answer.get(i).getAttach().get(j).getAction());
                        // userId must parse as an int; handleMessage turns what back into the id
                        // string used in SpUtils keys.
                        message.what = Integer.valueOf(userId);//userid就是anchorid
                        handler.sendMessageDelayed(message, time * 1000);
                    }
                }
            }
        }

        String json = JSON.toJSONString(payload);
        send(json);
        SpUtils.putString(ChatApplication.getInstance(), userId + "msgRuleRecord", "");
    }

    public void setCallListener(HomeActivity.UserIdCallback callback) {
        callListener = callback;
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public void setStateListener(MessageStateListener listener) {
        stateListener = listener;
    }

    /**
     * Runs only if connect has created a socket earlier; the new socket reuses the previous
     * request and replaces the field.
     */
    public void reconnect() {
        if (webSocket != null) {
            webSocket = httpClient.newWebSocket(webSocket.request(), this);
            int vipLevel = SpUtils.getInt(ChatApplication.getInstance(), "vip", 0);
            String cancelRobot = SpUtils.getString(ChatApplication.getInstance(), "robot.run", "off");
            if (!cancelRobot.equals("off") && vipLevel <= 0) {//判断开通vip没开，手动关闭机器人没
                sendInitDefault();
            }
        }
    }

    /**
     * Does nothing before connect; otherwise OkHttp enqueues the text frame and returns at once.
     */
    public void send(String message) {
        if (webSocket != null) {
            webSocket.send(message);
        }
    }

    public void sendHiSimple(String anchorid, String content, Integer delay) {
        payload = new SocketPayload();
        payload.setType("hi_simple");
        payload.setAnchorid(Long.valueOf(anchorid));
        payload.setDelay(delay);
        payload.setContent(content);
        String json = JSON.toJSONString(payload);
        send(json);

    }

    public void sendPing() {
        payload = new SocketPayload();
        payload.setType("ping");
        String json = JSON.toJSONString(payload);
        send(json);
    }

    public void sendInitDefault() {
        Log.i("2021年5月11日", "saveIndexStartPush: ");
        payload = new SocketPayload();
        payload.setType("init_default");
        String json = JSON.toJSONString(payload);
        send(json);
    }

    /**
     * Status bookkeeping only; unlike onFailure, a normal close schedules no reconnect.
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        this.connectStatus = ConnectStatus.Closed;
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        this.connectStatus = ConnectStatus.Closing;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        t.printStackTrace();
        Log.i("2021年5月11日", "onFailure: ");
        // Reconnects 5 seconds later on the handler's Looper. The status is Canceled until onOpen
        // on the new socket.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reconnect();
            }
        }, 5000);
        this.connectStatus = ConnectStatus.Canceled;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // OkHttp calls this on its reader thread, so the SpUtils writes and listener callbacks
        // below run off the main thread unless they are posted to the handler.
        lastRecord = JSON.parseObject(text, MsgRuleRecord.class);
        // Records with answer options are kept as raw JSON so that sendInitRecord can replay them
        // once the user picks an option.
        if (lastRecord.getAnswer() != null) {
            SpUtils.putString(ChatApplication.getInstance(), lastRecord.getAnchorid() + "msgRuleRecord", text);
        }
        if(lastRecord.getType().equals("reverse")){
            // Flags the message identified by reverseId as recalled.
            SpUtils.putBoolean(ChatApplication.getInstance(), lastRecord.getReverseId()+"isBackMessage", true);
        }
        // A call is triggered only when the stored vip level is exactly 0 and a call listener is
        // registered.
        if (lastRecord.getType().equals(callType)&&SpUtils.getInt(ChatApplication.getInstance(), "vip", 0)==0) {//调用拨号
            Log.d("WebSocketHandler ", "开始拨打");
            if (callListener != null) {
                SpUtils.putBoolean(ChatApplication.getInstance(), "isCall"+lastRecord.getAnchorid(), true);//是否拨打
                callListener.onUserId("" + lastRecord.getAnchorid());
            }

        }
        if(lastRecord.getLast()!=null&&lastRecord.getLast()==true){//最后一条消息是否显示已读，显示了不能再显示已读
            SpUtils.putString(ChatApplication.getInstance(), lastRecord.getAnchorid() + "ChatState", "名");
            SpUtils.putBoolean(ChatApplication.getInstance(), lastRecord.getAnchorid() + "Last", true);
        }
        // fillPlaceholders returns lastRecord itself, so from here on both names refer to the
        // filled record.
        MsgRuleRecord msgRuleRecord = fillPlaceholders(lastRecord, lastRecord.getAnchorid());
        // Forwarded with the anchor id as userid and the record's userId as friendid; the whole
        // record JSON is the content.
        postMessage(String.valueOf(msgRuleRecord.getAnchorid()), String.valueOf(msgRuleRecord.getUserId()), JSON.toJSONString(msgRuleRecord), DateUtils.formatTime(msgRuleRecord.getPushTime()));
        saveMessage(JSON.toJSONString(msgRuleRecord),String.valueOf(lastRecord.getAnchorid()),false);

        List<MsgRuleAttachBo> attach = msgRuleRecord.getAttach();
        // Only records without answer options schedule their attached actions here; answered
        // records leave that to sendInitRecord. If less than 10 of DateUtils' interval units have
        // passed since the startTime written in onOpen, the state is written directly instead.
        if (msgRuleRecord.getAnswer() == null && attach != null) {
            String time = SpUtils.getString(ChatApplication.getInstance(), "startTime", "");
            long dateTimeInterval = DateUtils.getIntervalSince(time);
            if (dateTimeInterval < 10) {//间隔小于10时不显示已读
                SpUtils.putString(ChatApplication.getInstance(), msgRuleRecord.getAnchorid() + "ChatState", "名");
            } else {
                int time1 = 0;
                // Delays accumulate as in sendInitRecord: attach times 1 and 4 fire at 1 s and 5
                // s.
                for (int i = 0; i < attach.size(); i++) {
                    time1 += Integer.valueOf(attach.get(i).getTime());
                    Message message = new Message();
                    message.obj = (attach.get(i).getAction());
                    message.what = Integer.valueOf(String.valueOf(msgRuleRecord.getAnchorid()));
                    handler.sendMessageDelayed(message, time1 * 1000);
                }

            }
        }
        if (recordListener != null) {
            recordListener.onRecord(true, lastRecord);

        }
        // A notification is raised when the screen is off, when it is on but the keyguard
        // restricts input, or when ChatApplication counts no activities.
        int activityCount = ChatApplication.getInstance().getActivityCount();
        //这是系统的键盘管理类
        KeyguardManager km1 = (KeyguardManager) ChatApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        boolean unlock = km1.inKeyguardRestrictedInputMode();
        PowerManager powerManager = (PowerManager)ChatApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        if (!screenOn  || (screenOn && unlock) || activityCount==0) {
            String txt = describeType(msgRuleRecord.getType());
            if (!txt.equals("Notity")) {//通话不发通知
                String txt1=txt;
                // For word records describeType returns 'text', so the filled content is shown
                // instead; other types show their bracketed label or the raw type.
                if (txt.equals("text")){
                    txt1 = lastRecord.getContent();
                }else {
                    txt1=txt;
                }
                String finalTxt = txt1;
                // The notification is built on a separate thread, and the wake lock below is
                // acquired without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.showNotification(ChatApplication.getInstance(), msgRuleRecord.getUserId() + "", msgRuleRecord.getNickName(), finalTxt, HomeActivity.class);
                    }
                }).start();
                // Turns the screen on dimly; a task posted to the handler releases the lock 5
                // seconds later.
                PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WebSocketHandler ");
                //点亮屏幕
                wl.acquire();    //释放wakeLock锁，否则锁屏后无法进入休眠状态
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (wl != null) {
                            wl.release();
                        }

                    }


                }, 5000);
            }

        }

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        this.connectStatus = ConnectStatus.Open;
        if (connectStatus == ConnectStatus.Open) {//连接成功
            Log.i("2021年5月11日", "onOpen: ");
            //判断是否开通会员
            int vipLevel = SpUtils.getInt(ChatApplication.getInstance(), "vip", 0);
            String cancelRobot = SpUtils.getString(ChatApplication.getInstance(), "robot.run", "off");
            if (!cancelRobot.equals("off") && vipLevel <= 0) {//判断开通vip没开，手动关闭机器人没
                // Marks the start time that onMessage measures its 10-unit threshold against, then
                // requests the default script under the same vip and robot conditions as
                // reconnect.
                SpUtils.putString(ChatApplication.getInstance(), "startTime",DateUtils.getCurrentTime()//第一次进去的时间
                );
                sendInitDefault();
            }
        }
    }

    /**
     * Called from the handler for each delayed state change; setStateListener replaces any earlier
     * listener.
     */
    public interface MessageStateListener {
        void onStateChanged(MsgStateEntity newState);
    }

    /**
     * Called at the end of onMessage for each incoming text record, with isReceived set to true.
     */
    public interface RecordListener {
        void onRecord(boolean isReceived, MsgRuleRecord record);
    }
}
