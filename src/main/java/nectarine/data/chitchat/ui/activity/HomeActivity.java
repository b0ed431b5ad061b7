package nectarine.data.chitchat.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.umeng.analytics.MobclickAgent;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.AutoReplyManager;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.model.entity.PushBean;
import nectarine.data.chitchat.model.send.SendMessageBean;
import nectarine.data.chitchat.ui.adapter.DialogLotAdapter;
import nectarine.data.chitchat.ui.adapter.MainPagerAdapter;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.CoinDialog;
import nectarine.data.chitchat.ui.entity.EventBusEntity;
import nectarine.data.chitchat.ui.entity.SignInEntity;
import nectarine.data.chitchat.ui.entity.isVibrateEntity;
import nectarine.data.chitchat.ui.fragment.NavMessageFragment;
import nectarine.data.chitchat.ui.service.HeartService;
import nectarine.data.chitchat.ui.service.MyChatService;
import nectarine.data.chitchat.ui.service.MyDateService;
import nectarine.data.chitchat.ui.service.MySocketService;
import nectarine.data.chitchat.ui.service.MyTimerService;
import nectarine.data.chitchat.ui.service.MyTimerTextService;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.VibrateUtils;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.NotificationHelper;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.widget.ViewPagerSlide;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends AppCompatActivity implements NavMessageFragment.UnreadListener {

    private static final String TAG = HomeActivity.class.getName();

    private final static String SIGN_URL = "http://api.example/chatserver//api/fee/sign";

    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;

    @BindView(R.id.view_pager)
    ViewPagerSlide viewPager;

    @BindView(R.id.home_pro)
    ProgressBar progressBar;

    MainPagerAdapter pagerAdapter;

    private AppComponent rtmManager;

    private RtmClient rtmClient;

    private ChatRtmListener rtmListener;

    List<GirlBean> lotList;

    DialogLotAdapter lotAdapter;

    private Random random;

    private int[] baseChoices  = new int[]{};

    // Weighted table picking which robot greeting is sent to a girl
    private int[] choiceTable = new int[10];

    Dialog lotDialog;

    RecyclerView lotRecycler;

    CheckBox noLotCheckBox;

    private WebSocketHandler robotClient;

    Button accostButton;

    private View badgeView;

    private PowerManager powerManager;

    private TextView badgeCountView;

    private int badgeIndex;

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (lotCount == 6) {
                        lotDialog.show();
                    }
                    break;
                case 2:
                    showCoinDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private List<GirlBean> girls;

    SendMessageBean lastMessage;

    Handler delayHandler = new Handler();

    ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };

    @BindView(R.id.message_toast)
    TextView mMessageToast;

    private int unreadCount;

    public HomeActivity() {
    }

    private void loginRtm() {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        if (userId == null) {
            return;
        }
        rtmManager = ChatApplication.getInstance().getRtmManager();
        rtmClient = rtmManager.getRtmClient();

        rtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("", "onSuccess: ");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("", "onFailure: ");
            }
        });
    }

    private void logoutRtm() {
        rtmClient.logout(null);
    }

    private void initRtmListener() {
        rtmListener = new ChatRtmListener();
        rtmManager.addRtmListener(rtmListener);
    }

    private boolean isOnMessageTab;

    private void initLotDialog() {
        girls = new ArrayList<>();
        lotList = new ArrayList<>();
        lotDialog = new Dialog(HomeActivity.this,R.style.DialogTheme);
        View layout = LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_diaolog,null);
        layout.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lotAdapter = new DialogLotAdapter(lotList);
        lotRecycler = layout.findViewById(R.id.dialog_rv);
        accostButton = layout.findViewById(R.id.dialog_accost);

        noLotCheckBox = layout.findViewById(R.id.no_lot_bx);
        //将布局设置给Dialog
        lotDialog.setContentView(layout);
        lotRecycler.setAdapter(lotAdapter);
        String s = SpUtils.getString(HomeActivity.this,"firstList","");
        if (!TextUtils.isEmpty(s)) {
           girls = JSON.parseArray(s,GirlBean.class);
           Collections.shuffle(girls);
           for (int i = 0; i < girls.size(); i++) {
               if (lotCount==6) {
                   break;
               }
               if (!SpUtils.getBoolean(ChatApplication.getInstance(), "hi_" + girls.get(i).getUserid(),false)) {
                   if (!PushAnchorFilter.isLastPushed(String.valueOf(girls.get(i).getUserid()))) {
                       continue;
                   }
                   lotCount++;
                   lotList.add(girls.get(i));
               }
           }
            lotAdapter.notifyDataSetChanged();
            if (lotCount == 6) {
                //创建表格布局管理器，传入列数
                GridLayoutManager manager = new GridLayoutManager(HomeActivity.this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        //禁止滑动
                        return false;
                    }
                };
                lotRecycler.setLayoutManager(manager);
                accostButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            String greeting = ChatTemplates.pickGreeting();
                            lotDialog.cancel();
                            if (TextUtils.isEmpty(greeting)) {
                                for (int i = 0; i < lotList.size(); i++) {
                                    SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + lotList.get(i).getUserid(), true);
                                    pagerAdapter.refreshSameCity();
                                }
                            } else {
                                greetLotGirls(lotList);
                            }
                        }
                });
            }
        }

        noLotCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(ChatApplication.getInstance(), "", !SpUtils.getBoolean(ChatApplication.getInstance(), "", false));
            }
        });
        lotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!lotList.get(position).isShow()) {
                    lotList.get(position).setShow(true);
                } else {
                    lotList.get(position).setShow(false);
                }
            }
        });
    }

    private String endTime;

    private void loadEndTime() {
        endTime = SpUtils.getString(getApplicationContext(), "endTime", "");
    }

    private void reportUserAge() {
        String userAge = SpUtils.getString(getApplicationContext(), "age", "30");
        Date date = new Date();
        String name;
        if (date.getHours() < 11) {
            name = "";
        } else if (date.getHours() < 13) {
            name = "";
        } else if (date.getHours() < 18) {
            name = "";
        } else if (date.getHours() < 24) {
            name = "";
        } else {
            name = "";
        }
        ChatTemplates.buildTemplates(Integer.parseInt(userAge), WebSocketHandler.cityName, name);
    }

    private int vipLevel;


    private void updateMessageTabTitle() {
        if (vipLevel > 0) {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("");
        } else {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("");
        }
    }



    private void uploadLocation() {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        final OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("lat", MyDateService.latitude + "");
        builder.add("lng", MyDateService.longitude + "");
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/user/location/save").post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("", "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                Log.d("", "" + result + "lat,lng" + MyDateService.latitude + MyDateService.longitude + "userId" + userId);
            }
        });
    }

    class ChatRtmListener implements RtmClientListener {
        int receivedCount = 0;

        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                            Log.d(TAG, ChatApplication.getInstance().getString(R.string.account_offline));
                            HomeActivity.this.setResult(1);
                            break;
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                            Log.d(TAG, ChatApplication.getInstance().getString(R.string.reconnecting));
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            receivedCount += 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int resumedCount = ChatApplication.getInstance().getActivityCount();
                    String text = message.getText();
                    Log.e("",""+text);
                    if (text != null && text.length() > 0) {
                        lastMessage = JSON.parseObject(text, SendMessageBean.class);
                        Log.e("",""+lastMessage.getType());
                        if (lastMessage != null) {
                            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            boolean  isScreenOn = pm.isScreenOn();
                            Log.d("","屏幕是黑的，开始点亮"+isScreenOn+lastMessage.getType());
                            if (lastMessage.getType().equals("")) {
                                pagerAdapter.refreshMy();
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerAdapter.setVip(true);
                                        VibrateUtils.vibrate(HomeActivity.this,300L);
                                    }
                                },1500);
                                if (resumedCount == 0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(HomeActivity.this, MessageActivity.class);
                                            intent.putExtra("chatMode", true);
                                            intent.putExtra("targetName", lastMessage.getSenderName());
                                            intent.putExtra("userId", "" + AppUtils.getUserId(HomeActivity.this));
                                            intent.putExtra("friendId", "" + lastMessage.getSenderid());
                                            intent.putExtra("photoUrl", lastMessage.getSenderPhoto());
                                            NotificationHelper.showNotification(HomeActivity.this, lastMessage.getSenderid(), lastMessage.getSenderName(),lastMessage.getContent(), intent);
                                        }
                                    }).start();
                                }
                                if (!isScreenOn) {
                                    Log.d(TAG, "屏幕是黑的，开始点亮");
                                    final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                            PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                                    wakeLock.acquire();
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (wakeLock != null) {
                                                wakeLock.release();
                                            }
                                        }
                                    }, 5000L);
                                }
                            } else if (!lastMessage.getType().equals("") && !lastMessage.getType().equals("")) {
                                // Call state changes are forwarded only for the peer of the current call
                                EventBean event;
                                if (lastMessage.getType().equals("")) {
                                    if (!ChatConfig.callPeerId.equals(lastMessage.getSenderid())) {
                                        return;
                                    }
                                    event = new EventBean();
                                    Log.d(TAG, "");
                                    event.setType("");
                                } else if (lastMessage.getType().equals("")) {
                                    if (!ChatConfig.callPeerId.equals(lastMessage.getSenderid())) {
                                        return;
                                    }
                                    Log.d(TAG, "");
                                    event = new EventBean();
                                    event.setType("");
                                } else if (lastMessage.getType().equals("")) {
                                    if (!ChatConfig.callPeerId.equals(lastMessage.getSenderid())) {
                                        return;
                                    }
                                    Log.d(TAG, "");
                                    event = new EventBean();
                                    event.setType("");
                                } else if (lastMessage.getType().equals("")) {
                                    if (!ChatConfig.callPeerId.equals(lastMessage.getSenderid())) {
                                        return;
                                    }
                                    Log.d(TAG, "");
                                    event = new EventBean();
                                    event.setType("");
                                } else if (lastMessage.getType().equals("")) {
                                    if (!ChatConfig.callPeerId.equals(lastMessage.getSenderid())) {
                                        return;
                                    }
                                    Log.d("", "");
                                    event = new EventBean();
                                    event.setType("");
                                } else {
                                    return;
                                }
                                EventBus.getDefault().post(event);
                            } else {
                                Log.e("Homeactivity",lastMessage.getType());
                                if (ChatConfig.callScreenOpen) {
                                    RtmMessage rtmMessage = rtmClient.createMessage();
                                    SendMessageBean sendBean = new SendMessageBean();
                                    sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                                    sendBean.setType("");
                                    rtmMessage.setText(JSON.toJSONString(sendBean));
                                    Log.d("","屏幕是黑的，开始点亮"+isScreenOn);
                                    if (!isScreenOn) {
                                        final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                                PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                                        wakeLock.acquire();
                                        delayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (wakeLock != null) {
                                                    wakeLock.release();
                                                }
                                            }
                                        }, 5000L);
                                    }
                                    rtmClient.sendMessageToPeer(lastMessage.getSenderid(), rtmMessage, new ResultCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {

                                        }

                                        @Override
                                        public void onFailure(ErrorInfo errorInfo) {

                                        }
                                    });
                                    return;
                                }
                                Log.e("",""+lastMessage.getType()+"、、、、、、、"+lastMessage.toString());
                                Intent intent = null;
                                if (lastMessage.getType() .equals("")) {
                                    intent = new Intent(HomeActivity.this, VideoChatViewActivity.class);
                                    intent.putExtra("peerPhoto", lastMessage.getSenderPhoto());
                                    intent.putExtra("name", lastMessage.getSenderName());
                                } else if (lastMessage.getType().equals("")) {
                                    intent = new Intent(HomeActivity.this, VoiceChatViewActivity.class);
                                    if (!TextUtils.isEmpty(SpUtils.getString(ChatApplication.getInstance(), lastMessage.getSenderid() + "MessageSpecialIdsUrl", ""))) {
                                        intent.putExtra("peerPhoto", SpUtils.getString(ChatApplication.getInstance(), lastMessage.getSenderid() + "MessageSpecialIdsUrl", ""));
                                        intent.putExtra("name", SpUtils.getString(ChatApplication.getInstance(), lastMessage.getSenderid() + "MessageSpecialIdsName", ""));
                                    } else {
                                        intent.putExtra("peerPhoto", lastMessage.getSenderPhoto());
                                        intent.putExtra("name", lastMessage.getSenderName());
                                    }
                                }
                                intent.putExtra("channelName", lastMessage.getSenderid() + "");
                                intent.putExtra("isSelfCall", false);
                                intent.putExtra("friendid", lastMessage.getSenderid() + "");
                                intent.putExtra("state", (lastMessage.getState() == null || lastMessage.getState().length() == 0 )?
                                        ChatConfig.getGirlState(Long.parseLong(lastMessage.getSenderid())): lastMessage.getState());
                                intent.putExtra("isFromServer", (lastMessage.getContent() != null && lastMessage.getContent().length() != 0 &&lastMessage.getContent().equals("")));
                                ChatConfig.callPeerId = lastMessage.getSenderid();
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onTokenExpired() {

        }
    }

    private void showCoinDialog() {
        if (SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off").equals("off")) {
            return;
        }
        CoinDialog dialog = null;
        if (vipLevel > 0) {
            dialog = new CoinDialog(HomeActivity.this, "", "");
        } else {
            dialog = new CoinDialog(HomeActivity.this, "", "");
        }
        dialog.show();
    }

    private void greetLotGirls(List<GirlBean> lotgirls) {
        Iterator<GirlBean> it = lotgirls.iterator();
        while (it.hasNext()) {
            if (it.next().isShow()) {
                it.remove();
            }
        }
        if (!TextUtils.isEmpty(ChatTemplates.pickGreeting())){
            String userId = AppUtils.getUserId(HomeActivity.this);
            for (int i = 0; i < lotgirls.size(); i++) {
                SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + lotgirls.get(i).getUserid(), true);
                int read = random.nextInt(95) + 5;
                SpUtils.putInt(ChatApplication.getInstance(), lotgirls.get(i).getUserid() + "newShowRead", read);
                read = read + 8 + random.nextInt(7);
                if (random.nextInt(100) < 30) {
                    int questionPick = random.nextInt(100);
                    int replyPick = random.nextInt(100);
                    int answerChance = random.nextInt(100);
                    String question = "";
                    String quest1 = "";
                    String quest2 = "";
                    if (questionPick < 50) {
                        question = SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                        quest1 = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "");
                        quest2 = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "");
                    } else {
                        question = SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                        quest1 = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "");
                        quest2 = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "");
                    }
                    String pickquest = quest2;
                    if (replyPick < 50) {
                        pickquest = quest1;
                    }
                    SpUtils.putBoolean(ChatApplication.getInstance(), lotgirls.get(i).getUserid() + question + "auction", true);
                    AppUtils.sendMessage(HomeActivity.this, question, lotgirls.get(i).getUserid() + "", userId, true);
                    if (answerChance < 30) {
                        robotClient.sendChoose(lotgirls.get(i).getUserid() + "", pickquest, read);
                    }
                } else {
                    String text = ChatTemplates.pickGreeting();
                    if (!SpUtils.getBoolean(HomeActivity.this, lotgirls.get(i).getUserid() + "liked", false)) {
                        choiceTable = new int[10];
                        for (int j = 0; j < baseChoices.length; j++) {
                            choiceTable[j] = baseChoices[j];
                        }
                    } else {
                        choiceTable = new int[]{0, 0, 0, 0, 0, 0, 2, 2};
                    }
                    AppUtils.sendMessage(HomeActivity.this, text, lotgirls.get(i).getUserid() + "", userId, true);
                    int msgIdx = random.nextInt(choiceTable.length);
                    int msgType = choiceTable[msgIdx];
                    if (lotgirls.get(i).getUserid() < 1000000) {
                        if (msgType == 0) {
                            robotClient.sendHiSimple(lotgirls.get(i).getUserid() + "", text, read);
                        } else if (msgType == 1) {
                            robotClient.sendHi(lotgirls.get(i).getUserid() + "", read);
                        }
                    }
                }
            }
            pagerAdapter.refreshSameCity();
        }
    }

    @Override
    public void onBackPressed() {
        this.moveTaskToBack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setup(HomeActivity.this);
        setContentView(R.layout.activity_home);
        SpUtils.putBoolean(ChatApplication.getInstance(), "LoginSelectActivity", false);
        loadEndTime();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        vipLevel = SpUtils.getInt(getApplicationContext(), "vip", 0);
        if (vipLevel > 0) {
            if (!SpUtils.getBoolean(ChatApplication.getInstance(),"isFirstStart",false)) {
                SpUtils.putBoolean(ChatApplication.getInstance(),"isFirstStart",true);;
            }
        } else {
            initLotDialog();
            if (!SpUtils.getBoolean(ChatApplication.getInstance(),"isFirstStart",false)){
                SpUtils.putBoolean(ChatApplication.getInstance(),"isFirstStart",true);
            }
            if (!SpUtils.getBoolean(ChatApplication.getInstance(),"isFirstStartDialog",false)){
                    SpUtils.putBoolean(ChatApplication.getInstance(),"isFirstStartDialog",true);
                    messageHandler.sendEmptyMessageDelayed(1, 1500);

            } else {
                if (DateUtils.minutesSince(endTime) > 240 && !SpUtils.getBoolean(ChatApplication.getInstance(), "", false)) {
                    messageHandler.sendEmptyMessageDelayed(1, 1500);
                }
            }
        }
        String userId = AppUtils.getUserId(ChatApplication.getInstance());
        random = new Random();
        robotClient = WebSocketHandler.getInstance("wss://api.example/chatserver/robot/chat/" + userId);
        uiReceiver = new UiUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        powerManager = (PowerManager) ChatApplication.getInstance().getSystemService(POWER_SERVICE);
        intentFilter.addAction("updateUI");
        registerReceiver(uiReceiver, intentFilter);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ChatApplication.getInstance().setHomeActivity(this);
        setupBottomNav();
        startService(new Intent(this, MyDateService.class));
        uploadLocation();
        if (SpUtils.getInt(getApplicationContext(), "postSystemNum", 0) == 1) {
            sendRegistrationReminder();
        }
        reportUserAge();
        pushHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() { // 销毁
        super.onDestroy();
        logoutRtm();
        rtmManager.unregisterListener(rtmListener);
        unbindService(serviceConnection);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //创建一个广播

    private UiUpdateReceiver uiReceiver;

    private class UiUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public interface EventCallback {
        void onEventPosted(int code, String content);
    }

    EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEventPosted(int code, String content) {
            EventBusEntity entity = new EventBusEntity(code, content);
            org.greenrobot.eventbus.EventBus.getDefault().post(entity);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.setVip(!ChatConfig.initialized);
                }
            }, 200L);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        Uri data = intent.getData();

        if (data != null) {
            if (data.getScheme().equals("wechat") && data.getPath().contains("/conversation")) {
                String mode = data.getQueryParameter("conversationType");
                String targetId = data.getQueryParameter("targetId");
                String targetName = data.getQueryParameter("title");
                String targetPhoto = data.getQueryParameter("photo");
                Log.d(TAG, "conversationType : " + mode + ", targetId: " + targetId + ", target name : " + targetName);

                String userId = SpUtils.getString(getApplicationContext(), "userid", "");
                Intent convIntent = new Intent(HomeActivity.this, MessageActivity.class);
                convIntent.putExtra("chatMode", true);
                convIntent.putExtra("targetName", targetName);
                convIntent.putExtra("userId", userId);
                convIntent.putExtra("friendId", targetId);
                convIntent.putExtra("photoUrl", targetPhoto);
                viewPager.setCurrentItem(3, false);
                bottomNavigation.getMenu().findItem(R.id.item_tab4).setChecked(true);
                startActivity(convIntent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TabState.inForeground = false;
        if (viewPager.getCurrentItem() != 3) {
            mMessageToast.setVisibility(View.VISIBLE);
            if (mMessageToast.getText().equals("")) {
                mMessageToast.setVisibility(View.INVISIBLE);
            }
        } else {
            mMessageToast.setVisibility(View.GONE);
        }
        MobclickAgent.onResume(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String today = formatter.format(curDate);
                if (!TabState.visitedDays.containsKey(today)) {
                    TabState.visitedDays.put(today,"YES");
                    requestSign();
                }
            }
        }).start();
        if (SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off").equals("off")) {
            pagerAdapter.refreshDynamic();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void requestSign() {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        final OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody body = builder.build();
        Request request = new Request.Builder().url(SIGN_URL).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("", "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                SignInEntity signInEntity=  JSON.parseObject(result,SignInEntity.class);
                if (!signInEntity.getMsg().equals("")) {
                    messageHandler.sendEmptyMessageDelayed(2,1000L);
                }
            }
        });
    }

    int tickCount = 0;

    // Ticks once a second and delivers the push scheduled for each tick,
    // until the user has coins or VIP or 220 ticks have passed
    Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                int authId = SpUtils.getInt(getApplicationContext(), "coin", 0);
                int vipLevel = SpUtils.getInt(getApplicationContext(), "vip", 0);
                if (authId > 0 || vipLevel > 0) {
                    pushHandler.removeMessages(0);
                    return;
                }
                tickCount++;
                if (ChatConfig.pushMessages.containsKey(tickCount)) {
                    PushBean pushBean = ChatConfig.pushMessages.get(tickCount);
                    if (pushBean != null) {
                        Log.d(TAG, pushBean.getContent());
                        if (pushBean.getContent().equals("")) {
                            pushVideoCall(pushBean);
                        } else {
                            saveMessage(pushBean.getAnchorId(), pushBean.getContent());
                        }
                    }
                }
                pushHandler.sendEmptyMessageDelayed(0, 1000);

                if (tickCount >= 220) {
                    pushHandler.removeMessages(0);
                }
            }
        }
    };

    private void saveMessage(long userId, String data) {
        String friendId = SpUtils.getString(getApplicationContext(), "userid", "");
        final OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + userId);
        builder.add("friendid", "" + friendId);
        builder.add("content", data);

        FormBody body = builder.build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/message/add").post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.d(TAG, "result : " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.setVip(true);
                            }
                        }, 200L);
                    }
                });
            }
        });
    }

    private void sendRtmMessage(EventBean event) {
        String address = SpUtils.getString(getApplicationContext(), "address", "");
        RtmMessage rtmMessage = rtmClient.createMessage();
        SendMessageBean sendBean = new SendMessageBean();
        sendBean.setContent(event.getContent());
        sendBean.setSenderid(event.getSenderid());
        sendBean.setSenderPhoto(event.getSenderPhoto());
        sendBean.setSenderName(event.getSenderName());
        sendBean.setType(event.getType());
        sendBean.setAddress(address);
        rtmMessage.setText(JSON.toJSONString(sendBean));
        rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage,new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("", "发送视频请求失败=" + errorInfo.getErrorCode() + "   errorInfo.toString()" + errorInfo.toString());
            }
        });
    }

    private void pushVideoCall(PushBean pushBean) {
        if (ChatConfig.callScreenOpen) {
            return;
        }
        Intent intent = new Intent(HomeActivity.this, VideoChatViewActivity.class);
        intent.putExtra("channelName", pushBean.getAnchorId() + "");
        intent.putExtra("isSelfCall", false);
        intent.putExtra("name", pushBean.getName());
        intent.putExtra("peerPhoto", pushBean.getPhoto());
        intent.putExtra("friendid", pushBean.getAnchorId() + "");
        startActivity(intent);
    }

   int lotCount = 0;

    public UserIdCallback userIdCallback = new UserIdCallback() {
        @Override
        public void onUserId(final String userId) {
            final String startTime = SpUtils.getString(ChatApplication.getInstance(), "startTime", "");
            double hours = DateUtils.hoursSince(startTime);
            if (hours >= 12 && powerManager.isScreenOn()) {
                if (ChatConfig.callScreenOpen) {
                    return;
                }
                final OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("userid", userId);
                FormBody body = builder.build();
                Request request = new Request.Builder().url("http://api.example/chatserver//api/anchor/push/info").post(body).build();

                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        if (result != null) {
                            if (result.length() > 0 && JsonUtils.isJson(result)) {
                                int activityCount = ChatApplication.getInstance().getActivityCount();
                                JSONObject resJson = JSON.parseObject(result);
                                if (resJson.getString("data") != null) {
                                    final GirlBean girlBean = JSON.parseObject(resJson.getString("data"), GirlBean.class);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (girlBean == null) {
                                                return;
                                            }
                                            Intent intent = new Intent(HomeActivity.this, VoiceChatViewActivity.class);
                                            intent.putExtra("channelName", girlBean.getUserid() + "");
                                            intent.putExtra("isSelfCall", false);
                                            intent.putExtra("name", girlBean.getName());
                                            intent.putExtra("peerPhoto", girlBean.getPhotoUrl());
                                            intent.putExtra("friendid", girlBean.getUserid() + "");
                                            intent.putExtra("state", girlBean.getState());
                                            intent.putExtra("isFromServer", false);
                                            ChatConfig.callPeerId = girlBean.getUserid() + "";
                                            startActivity(intent);
                                            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                                            boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
                                            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                            boolean isScreenOn = pm.isScreenOn();
                                            if (!isScreenOn || isScreenOn && isLocked || activityCount == 0) {
                                                pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG).acquire(5000L);
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        NotificationHelper.showNotification(HomeActivity.this, girlBean.getUserid() + "", girlBean.getName(), "", intent);
                                                    }
                                                }).start();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    public void sendRegistrationReminder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
               double fromRegisDays = AppUtils.daysBetween(SpUtils.getString(HomeActivity.this, "RegistTime", ""), AppUtils.today());
               if (fromRegisDays > 3) {
                   AppUtils.sendMessage(HomeActivity.this, ChatTemplates.getVipText(), AppUtils.getUserId(HomeActivity.this), "", false);
                   SpUtils.putInt(getApplicationContext(), "postSystemNum", 2);
                   }
               }
        }).start();
    }

    public interface UserIdCallback {
        void onUserId(String id);
    }

    public void bindTimerService() {
        Intent innerIntent = new Intent(HomeActivity.this, MyTimerService.class);
        bindService(innerIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    public void bindTimerTextService() {
        Intent innerIntent = new Intent(HomeActivity.this, MyTimerTextService.class);
        bindService(innerIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onUnreadCountChanged(int count) {
        updateUnreadBadge(count);
    }

    public void updateUnreadBadge(int count) {
        Log.d(TAG, "" + count);
        unreadCount = SpUtils.getInt(HomeActivity.this, "messageCount", 0) + count;
        badgeCountView.setText(unreadCount + "");
        String rightTitle = "" + unreadCount + "</font>" + "条";
        mMessageToast.setText(Html.fromHtml(rightTitle));
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            if (!isOnMessageTab && viewPager.getCurrentItem() != 3) {
                mMessageToast.setVisibility(View.VISIBLE);
                if (unreadCount == 0) {
                    mMessageToast.setVisibility(View.GONE);
                }
            } else {
                mMessageToast.setVisibility(View.GONE);
            }
        } else {
            mMessageToast.setVisibility(View.GONE);
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(EventBean event) {
        if ("".equals(event.getType()) || "".equals(event.getType()) || "".equals(event.getType())) {
            sendRtmMessage(event);
        } else if ("".equals(event.getType())) {
            Log.d(TAG, "" + event.getFriendid());
            RtmMessage rtmMessage = rtmClient.createMessage();
            SendMessageBean sendBean = new SendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            rtmMessage.setText(JSON.toJSONString(sendBean));
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage,new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("".equals(event.getType())) {
            Log.d(TAG, "");
            RtmMessage rtmMessage = rtmClient.createMessage();
            SendMessageBean sendBean = new SendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            rtmMessage.setText(JSON.toJSONString(sendBean));
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage,new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                }
            });
        } else if ("".equals(event.getType())) {
            Log.d(TAG, "");
            RtmMessage rtmMessage = rtmClient.createMessage();
            SendMessageBean sendBean = new SendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            rtmMessage.setText(JSON.toJSONString(sendBean));
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage,new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("".equals(event.getType())) {
            RtmMessage rtmMessage = rtmClient.createMessage();
            SendMessageBean sendBean = new SendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            rtmMessage.setText(JSON.toJSONString(sendBean));
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage,new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("".equals(event.getType())) {
            RtmMessage rtmMessage = rtmClient.createMessage();
            SendMessageBean sendBean = new SendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            sendBean.setContent(event.getContent());
            rtmMessage.setText(JSON.toJSONString(sendBean));
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage,new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        }
    }

    @SuppressLint("WrongConstant")
    public void setupBottomNav() {
        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);

        bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_tab1:
                        TabState.currentTab = 1;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(0, false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        } else {
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                    case R.id.item_tab2:
                        TabState.currentTab = 2;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(1, false);
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        } else {
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                    case R.id.item_tab3:
                        TabState.currentTab = 3;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(2, false);
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        } else {
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                    case R.id.item_tab4:
                        TabState.currentTab = 4;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", false);
                        viewPager.setCurrentItem(3, false);
                        pagerAdapter.setVip(false);
                        mMessageToast.setVisibility(View.GONE);
                        isOnMessageTab = true;
                        return true;
                    case R.id.item_tab5:
                        TabState.currentTab = 5;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(4, false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        pagerAdapter.refreshMy();
                        pagerAdapter.onDataChanged();
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        } else {
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                }
                return false;
            }
        });


        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        pagerAdapter.initFragments(this);
        pagerAdapter.bindMessageListener(this);
        viewPager.setAdapter(pagerAdapter);

        bottomNavigation.setItemIconTintList(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (SpUtils.getString(ChatApplication.getInstance(), "appointment.show", "").equals("off")) {
            badgeIndex = 2;
            bottomNavigation.getMenu().removeItem(R.id.item_tab2);
        } else {
            badgeIndex = 3;
        }

        BottomNavigationMenuView bottomNavMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavMenuView.getChildAt(badgeIndex);
        badgeView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.menu_badge, bottomNavMenuView, false);
        badgeCountView = badgeView.findViewById(R.id.tv_msg_count);
        itemView.addView(badgeView);
        badgeView.setVisibility(View.INVISIBLE);
        updateMessageTabTitle();
        loginRtm();
        initRtmListener();
        startService(new Intent(HomeActivity.this, HeartService.class));
        mMessageToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", false);
                viewPager.setCurrentItem(3, false);
                pagerAdapter.setVip(false);
                isOnMessageTab = true;
                bottomNavigation.setSelectedItemId(R.id.item_tab4);
                mMessageToast.setVisibility(View.GONE);
            }
        });
        Intent innerIntent = new Intent(HomeActivity.this, MyChatService.class);
        robotClient.setCallListener(userIdCallback);
        robotClient.setRecordListener((isReceived, record) -> EventBus.getDefault().post(record));
        robotClient.setStateListener(newState -> EventBus.getDefault().post(newState));
        bindService(innerIntent, serviceConnection, BIND_AUTO_CREATE);
        Intent innerIntent2 = new Intent(HomeActivity.this, MySocketService.class);
        bindService(innerIntent2, serviceConnection, BIND_AUTO_CREATE);
        ChatListenerHub.getInstance(this).addListener(eventCallback);
        AutoReplyManager.getInstance(this).addListener(eventCallback);
    }

    public void refreshVipTitle() {
        if (pagerAdapter != null && SpUtils.getBoolean(ChatApplication.getInstance(), "isvipsuccess", false)) {
            pagerAdapter.resetFragments();
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("");
            pagerAdapter.notifyDataSetChanged();
            SpUtils.putBoolean(ChatApplication.getInstance(), "isvipsuccess", false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(isVibrateEntity isVibrateEntity) {
        if (isVibrateEntity.isVisbrate()) {
            EventBusEntity entity = new EventBusEntity(Integer.valueOf(isVibrateEntity.getUserid()), isVibrateEntity.getUserid());
            EventBus.getDefault().post(entity);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.setVip(!ChatConfig.initialized);
                }
            }, 200L);
        }
    }
}
