/*
 * Drives one chat screen between the current user and a peer id from the intent, which a stored
 * real id may replace. onCreate fixes the VIP flag and then runs initViews, initRtmClient,
 * initChatViews and registerListeners in that order; onResume rebuilds the title, answer options
 * and message list. messageBeans is the one list shared with MessageAdapter, and it is filled from
 * the SharedPreferences cache, server history, RTM peer messages, EventBus records routed through
 * uiHandler, and local sends. Outgoing text goes to the server store and then either as an RTM
 * peer message or as a push request. Calls are gated on coin balance and an online check, and
 * network replies arrive on OkHttp threads and reach views only through runOnUiThread.
 */
package nectarine.data.chitchat.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.AutoReplyManager;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.config.ChatStatusHub;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.KeyboardHeightWatcher;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.config.RecyclerViewBugLayoutManager;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.MessageBean;
import nectarine.data.chitchat.model.entity.MessageListBean;
import nectarine.data.chitchat.model.send.SendMessageBean;
import nectarine.data.chitchat.ui.adapter.ImagePreviewAdapter;
import nectarine.data.chitchat.ui.adapter.MessageAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.GiftDialog;
import nectarine.data.chitchat.ui.entity.EventBusEntity;
import nectarine.data.chitchat.ui.entity.RealAnchorIdEntity;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.ui.entity.message.MsgStateEntity;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.VibrateUtils;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.MessageListCache;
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
 * Implements MessageAdapter.PagerListener so the adapter can open the image preview pager through
 * showSelectorPager.
 */
public class MessageActivity extends AppCompatActivity implements MessageAdapter.PagerListener {
    /**
     * Package-private so AnchorIdCallback logs under the same tag.
     */
    final String tag = MessageActivity.class.getSimpleName();
    private LinearLayout selectorContainer;
    private ImageView giftButton;
    private TextView titleView;
    private RecyclerView messageList;
    private FrameLayout chatLayout;
    private FrameLayout selectorThreeLayout;
    private LinearLayout inputLine;
    private TextView selectorOne;
    private TextView selectorTwo;
    private TextView selectorThree;
    private TextView waitAnswerView;
    private FrameLayout inputContainer;

    private MessageAdapter messageAdapter;
    private TextView contentView;

    /**
     * The same list instance the adapter renders, so every change here is followed by a notify
     * call on messageAdapter; onDestroy caches it.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();
    /**
     * Read from the "chatMode" extra, default true. When false, the title becomes the name plus a
     * count, and only when true is the list cached in onDestroy.
     */
    private boolean chatMode = true;
    private String userId = "";
    /**
     * Package-private because AnchorIdRunnable rewrites it. Once a mapping is found it holds the
     * real id, so every later preference key, request and RTM target uses that id.
     */
    String friendId = "";
    /**
     * Set in initViews when a stored mapping replaced the intent id; originalFriendId keeps the id
     * that came in, and both are handed to the adapter.
     */
    private boolean fromSpecialId = false;


    private String originalFriendId = "";
    /**
     * Base text for the "name(count)" title used when chatMode is false; updateTitle resets count
     * to 1 each time.
     */
    private String titleWithCount = "";
    private int count = 1;
    private PopupWindow menuPopup;
    private ImageView menuButton;
    /**
     * True when the stored vip level is above 0 or when coin display is off. Set once in onCreate,
     * before any view setup reads it.
     */
    private boolean isVip = false;
    private ViewPager viewPager;
    /**
     * Latest record from messageReceiver for this peer; each answer-option click passes it to
     * robotChat.sendInitRecord.
     */
    private MsgRuleRecord currentRecord = new MsgRuleRecord();
    /**
     * Text of the "hi" extra. It is sent once in initChatViews and appended as an outgoing bubble
     * whenever server history is loaded.
     */
    private String greeting;
    private boolean coinHidden;
    /**
     * When true, the first-message preview in contentView is skipped in both loadMessages paths.
     */
    private boolean ignoreContent;
    /**
     * Last record handled as what 3 in handleChatMessage; its reverseId selects the earlier entry
     * to remove.
     */
    private MsgRuleRecord lastRuleRecord;
    String pendingText;

    /**
     * Registered with ChatListenerHub for ids below 1000000. Each call starts its own Timer that
     * fires after (random.nextInt(5) + 10) * 1000 ms, which is 10000 to 14000 ms; for example,
     * nextInt returning 3 gives 13000 ms. The task runs on the Timer thread, so view changes go
     * through runOnUiThread, while uiHandler, bound to the main looper, takes the delayed message
     * directly.
     */
    public DelayedMessageListener delayedListener = new DelayedMessageListener() {
        @Override
        public void onScheduledMessage(String message) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Both branches only reset the title to the peer name, so the ".mp3" test
                    // selects nothing else.
                    if (message.contains(".mp3")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //语音
                                titleView.setText(targetName);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //文字
                                titleView.setText(targetName);
                            }
                        });
                    }
                    // 显示一条消息
                    Log.d(tag, "即将显示消息" + message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The preview line shows the message text with five leading spaces.
                            contentView.setText("     " + message);
                        }
                    });
                    Message msg = new Message();
                    msg.obj = message;
                    msg.what = 1;
                    uiHandler.sendMessageDelayed(msg, 5000);
                }
            }, (random.nextInt(5) + 10) * 1000);
        }
    };

    /**
     * Registered with ChatStatusHub. It sets titleView directly, so it must be called on the main
     * thread; it then queues the text on uiHandler after 5000 ms.
     */
    public MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessageDelivered(String message) {
            titleView.setText(targetName);
            Message msg = new Message();
            msg.obj = message;
            msg.what = 1;
            uiHandler.sendMessageDelayed(msg, 5000);
        }
    };

    /**
     * Registered with AutoReplyManager. It stores the peer name under "lastMessage" plus the id,
     * then queues the text on uiHandler with zero delay, which still defers handling to a later
     * main-loop turn.
     */
    public LastMessageListener lastMessageListener = new LastMessageListener() {
        @Override
        public void onLastMessage(String message) {
            //最后一条消息
            titleView.setText(targetName);
            SpUtils.putString(ChatApplication.getInstance(), "lastMessage" + friendId, targetName);
            Message msg = new Message();
            msg.obj = message;
            msg.what = 1;
            uiHandler.sendMessageDelayed(msg, 0);
        }
    };

    Random random = new Random();
    /**
     * Created with the activity on the main thread, so it runs there; handleChatMessage decides
     * from what which messages change the list.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            handleChatMessage(message);
        }
    };

    /**
     * Needs setContentView done first. It gets the robot socket and the three listener singletons,
     * finds the views, reads the intent, and swaps in a stored real id if one exists. It then
     * builds the title, list, adapter, menus and click handlers. Every later step that keys
     * preferences on friendId sees the swapped value.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        // The robot socket is requested with the current user id from AppUtils appended to its
        // path.
        robotChat = WebSocketHandler.getInstance("wss://chat.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getInstance()));
        chatListenerHub = ChatListenerHub.getInstance(this);
        chatStatusHub = ChatStatusHub.getInstance(this);
        messageListenerHolder = AutoReplyManager.getInstance(this);
        // Must be found here because updateTitle, called below, hides callButton for peer "1".
        callButton = findViewById(R.id.video);
        giftButton = findViewById(R.id.gift);
        titleView = findViewById(R.id.message_title);
        chatLayout = findViewById(R.id.fl_chat);


        messageList = findViewById(R.id.message_list);
        selectorContainer = findViewById(R.id.selectorContainer);
        inputContainer = findViewById(R.id.inputContainer);
        waitAnswerView = findViewById(R.id.waitAnswer);
        menuButton = findViewById(R.id.show_menu);
        contentView = findViewById(R.id.message_contentTv);


        // chatMode defaults to true when the extra is absent.
        Intent intent = getIntent();
        chatMode = intent.getBooleanExtra("chatMode", true);
        userId = intent.getStringExtra("userId");
        friendId = intent.getStringExtra("friendId");
        peerPhoto = intent.getStringExtra("photoUrl");

        // The lookup defaults to the intent id itself, so it differs only when AnchorIdRunnable or
        // fetchRealAnchor stored a mapping. Example: intent id "500" with "500MessageSpecialIds"
        // set to "2000001" gives fromSpecialId true, originalFriendId "500" and friendId
        // "2000001". It also sets "MessageSpecialIdsboolean2000001" and takes the photo stored
        // under "2000001MessageSpecialIdsUrl", falling back to the intent photo.
        String SpfriendId = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIds", this.friendId);
        if (!SpfriendId.equals(friendId)) {
            fromSpecialId = true;
            originalFriendId = friendId;
            friendId = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIds", friendId);
            SpUtils.putBoolean(getApplicationContext(), "MessageSpecialIdsboolean" + friendId, true);
            peerPhoto = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIdsUrl", peerPhoto);
        }

        // Read after the swap, so the title keeps the intent name even for a mapped id.
        targetName = intent.getStringExtra("targetName");
        selfPhoto = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        selfName = SpUtils.getString(getApplicationContext(), "userName", "");

        // Marks which peer is open; onDestroy writes an empty string back.
        SpUtils.putString(getApplicationContext(), "currentChatFriendId", friendId);

        // Has to follow the findViewById calls above, since it touches titleView, giftButton,
        // callButton, chatLayout and waitAnswerView.
        updateTitle();

        RecyclerViewBugLayoutManager manager = new RecyclerViewBugLayoutManager(this);
        messageList.setLayoutManager(manager);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        manager.setOrientation(RecyclerView.VERTICAL);
        // The adapter gets messageBeans itself rather than a copy, plus the original id and the
        // "isShowJump" flag, which defaults to false.
        messageAdapter = new MessageAdapter(this, messageBeans, peerPhoto,
                targetName, friendId, selfPhoto, SpUtils.getBoolean(ChatApplication.getInstance(),
                "isShowJump", false), fromSpecialId, originalFriendId);
        messageAdapter.setPagerListener(this);
        messageList.setAdapter(messageAdapter);
        // Call request from inside the list. It is ignored until loadMessages has set anchorType,
        // and ignored for ids below 1000000; "voice" starts an audio call and any other type a
        // video call.
        messageAdapter.setCallListener(new MessageAdapter.CallListener() {
            @Override
            public void call() {
                if (!TextUtils.isEmpty(anchorType)) {
                    boolean videoCall = true;
                    if (Integer.valueOf(friendId) < 1000000) {
                        return;
                    }
                    if (TextUtils.equals("voice", anchorType)) {
                        videoCall = false;
                    }

                    startCall(videoCall);
                }
            }
        });


        // Fixed 200 by 320 pixel popup, opened from menuButton.
        menuPopup = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(view);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        // Block asks for confirmation in a dialog. Confirming only closes this screen, and cancel
        // just dismisses the dialog.
        view.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(MessageActivity.this, R.style.DialogTheme);
                View inflate = LayoutInflater.from(MessageActivity.this).inflate(R.layout.menu_block, null);
                inflate.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                inflate.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(inflate);
                dialog.show();
                inflate.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                inflate.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });

        view.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent1 = new Intent(MessageActivity.this, Activity_Report.class);
                startActivity(intent1);
            }
        });

        // Runs on every draw of the list. While the list has items it records the current height
        // and asks scrollHandler to compare it with the last one 500 ms later. The view therefore
        // jumps to the newest item only when the height really changed, for example from 1800 to
        // 1000 px when the keyboard opens, not on each frame.
        messageList.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (messageBeans.size() > 0) {
                    listHeight = messageList.getHeight();
                    scrollHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        messageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        ImageView giftView = findViewById(R.id.gift);
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a non-empty gift name, coins are deducted locally first; for example, 1000
                // minus 200 leaves 800 in "coin". The spend is then recorded, the gift name goes
                // out as chat text and the gift is credited to the peer. No balance check happens
                // on this path.
                new GiftDialog(MessageActivity.this, new GiftDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(String name, int coin) {
                        if (!TextUtils.isEmpty(name)) {
                            int myCoin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                            myCoin = myCoin - coin;
                            SpUtils.putInt(getApplicationContext(), "coin", (myCoin));
                            recordGiftConsume(coin);
                            sendTextMessage(name, friendId);
                            sendGiftRecord(coin);
                        }
                    }
                }).show();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the popup 140 px to the left of the menu button's edge.
                menuPopup.showAsDropDown(menuButton, -140, 0);
            }
        });

        // Hidden when coin display is off, which also makes isVip true.
        giftView.setVisibility(coinHidden ? View.GONE : View.VISIBLE);
        callButton.setVisibility(coinHidden ? View.GONE : View.VISIBLE);

    }

    /**
     * Rebuilds the answer-option bar from the JSON record stored under friendId + "msgRuleRecord".
     * A record with answers shows up to three options, keeps the bar hidden for VIP users, and
     * sets two flags keyed by peer and question text. A record without answers, or no record at
     * all, hides the bar and shows chatLayout for non-VIP users only. It uses selector views found
     * in initChatViews, so it must not run before that.
     */
    private void refreshSelectorOptions() {
        waitAnswerView.setVisibility(View.GONE);
        String recordContent = SpUtils.getString(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");
        if (!TextUtils.isEmpty(recordContent)) {
            MsgRuleRecord record = JSON.parseObject(recordContent, MsgRuleRecord.class);
            if (record.getAnswer() != null) {
                selectorContainer.setVisibility(isVip ? View.GONE : View.VISIBLE);
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + record.getContent() + "auction", true);
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + record.getContent(), true);
                // Only indexes 0 to 2 reach a view; any further answers fall through the switch.
                // The third slot's container is made visible only when a third answer exists.
                for (int i = 0; i < record.getAnswer().size(); i++) {
                    switch (i) {
                        case 0:
                            selectorOne.setText(record.getAnswer().get(i).getOption());
                            break;
                        case 1:
                            selectorTwo.setText(record.getAnswer().get(i).getOption());
                            break;
                        case 2:
                            selectorThreeLayout.setVisibility(View.VISIBLE);
                            selectorThree.setText(record.getAnswer().get(i).getOption());
                            break;
                    }
                }
            } else {
                selectorContainer.setVisibility(View.GONE);
                // Both branches end the same way: chatLayout is visible exactly when the user is
                // not VIP.
                if (!isVip) {
                    chatLayout.setVisibility(View.VISIBLE);
                } else {
                    chatLayout.setVisibility(isVip ? View.GONE : View.VISIBLE);
                }

            }
        } else {
            selectorContainer.setVisibility(View.GONE);
            chatLayout.setVisibility(isVip ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Picks the title from the stored vip level rather than isVip, from chatMode, and from the
     * stored chat state. With chatMode false the title is the name plus "(1)". With vip above 0
     * and chatMode true it is the plain name; otherwise the state stored under friendId +
     * "ChatState" decides, defaulting to the name. For peer "1" it also hides the gift and call
     * buttons and shows chatLayout only for non-VIP users.
     */
    private void updateTitle() {
        final int vip = SpUtils.getInt(getApplicationContext(), "vip", 0);
        if (vip > 0) {
            //设置标题
            if (!chatMode) {
                titleWithCount = targetName;
                count = 1;
                titleView.setText(titleWithCount + "(" + count + ")");
            } else {
                titleView.setText(targetName);
            }
        } else if (!chatMode) {
            titleWithCount = targetName;
            count = 1;
            titleView.setText(titleWithCount + "(" + count + ")");
        } else {
            // "语" and "输" show a speaking or typing notice, "读" and "名" show the name, and any
            // other stored value leaves the previous title in place.
            String state = SpUtils.getString(ChatApplication.getInstance(), friendId + "ChatState", targetName);
            if (state.equals(targetName)) {
                titleView.setText(targetName);
            } else {
                switch (state) {
                    case "读":
                    case "名":
                        titleView.setText(targetName);
                        break;
                    case "语":
                        titleView.setText("对方正在讲话中...");
                        break;
                    case "输":
                        titleView.setText("对方正在输入中...");
                        break;

                }
            }
        }

        if (TextUtils.equals("1", friendId)) {
            giftButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            if (isVip) {
                chatLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.VISIBLE);
                waitAnswerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Main-thread handler fed by the draw listener. It scrolls to the last item only when
     * listHeight differs from the value seen last time, then records the new value.
     * onMessageReceived also uses it to post the delayed read receipt.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (listHeight != lastListHeight) {
                messageList.scrollToPosition(messageBeans.size() - 1);
                lastListHeight = listHeight;
            }
            return false;
        }
    });

    /**
     * Both start at 0, so the first drawn nonzero height triggers one scroll.
     */
    int lastListHeight, listHeight;
    private ImageView callButton;
    /**
     * Written from the message-list reply on an OkHttp thread and read by the call handlers; it
     * stays empty until that reply arrives.
     */
    private String anchorType;

    private RtmClient rtmClient;
    /**
     * Holder of the shared RTM client and its listener registration; see initRtmClient and
     * onDestroy.
     */
    private nectarine.data.chitchat.ui.app.AppComponent rtmHolder;
    private RtmClientListener rtmListener;
    private String selfPhoto;
    private String selfName;
    /**
     * peerPhoto and targetName are package-private because AnchorIdRunnable stores them under the
     * real anchor id.
     */
    String peerPhoto;
    String targetName;

    /**
     * Package-private so AnchorIdRunnable can forward typed text as a robot keyword.
     */
    WebSocketHandler robotChat;
    private ChatListenerHub chatListenerHub;
    private ChatStatusHub chatStatusHub;

    private AutoReplyManager messageListenerHolder;
    /**
     * These three callbacks are handed to AutoReplyManager, ChatStatusHub and ChatListenerHub in
     * registerListeners; each receives one message text.
     */
    public interface LastMessageListener {
        void onLastMessage(String message);
    }
    public interface MessageListener {
        void onMessageDelivered(String message);
    }

    public interface DelayedMessageListener {
        void onScheduledMessage(String message);
    }

    /**
     * Takes the RTM client from the application component and adds this screen's listener.
     * onDestroy removes the same listener object, so rtmListener must not be replaced in between.
     */
    private void initRtmClient() {
        rtmHolder = ChatApplication.getInstance().getAppComponent();
        rtmClient = rtmHolder.getRtmClient();
        rtmListener = new RtmEventListener();
        rtmHolder.registerListener(rtmListener);
    }

    /**
     * RTM callbacks arrive off the main thread, so every branch that touches views or finishes the
     * activity goes through runOnUiThread.
     */
    class RtmEventListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                            showToast(getString(R.string.reconnecting));
                            break;

                        // An aborted connection ends the screen with result code 1 after the
                        // toast.
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                            showToast(getString(R.string.account_offline));
                            setResult(1);
                            finish();
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Only messages from the open peer are shown, and the text must be SendMessageBean JSON
         * whose type is "文字". Each one is appended as an incoming bubble stamped with local time,
         * and a read receipt follows 1000 ms later through markMessagesRead. Messages from other
         * peers are only logged.
         */
        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String content = message.getText();
                    Log.d("Message", "MessageActivity , content: " + content);
                    if (peerId.equals(friendId)) {
                        SendMessageBean sendMessageBean = JSON.parseObject(content, SendMessageBean.class);
                        if (sendMessageBean != null && sendMessageBean.getType().equals("文字")) {
                            String time = currentTimeString();
                            MessageBean bean = new MessageBean(peerId, sendMessageBean.getContent(), false, time);
                            messageBeans.add(bean);
                            messageAdapter.notifyItemInserted(messageBeans.size() - 1);
                            messageList.scrollToPosition(messageBeans.size() - 1);
                            scrollHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    markMessagesRead();
                                }
                            }, 1000);
                        }
                    } else {
                        Log.d("Message", "不是发给我的");
                    }
                }
            });
        }

        @Override
        public void onTokenExpired() {
        }
    }

    /**
     * Server history, written on the OkHttp thread and read in the runOnUiThread block that
     * follows in loadMessages.
     */
    private List<nectarine.data.chitchat.model.entity.Message> messages;

    /**
     * A null token, as when no view has focus, is a no-op.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Consumes uiHandler messages. what 4 appends the record as an incoming JSON bubble. what 3
     * does the same and, for a "reverse" record, deletes the first entry whose id equals its
     * reverseId. Any other what returns before the adapter is notified. Example: ids [5, 7] plus a
     * reverse record with reverseId 5 leaves [7, reverse record].
     */
    private void handleChatMessage(Message msg) {
        MessageBean msgBean;
        switch (msg.what) {
            case 4:
                msgBean = new MessageBean(friendId, JSON.toJSONString(msg.obj), false, currentTimeString());
                messageBeans.add(msgBean);
                break;
            case 3:
                msgBean = new MessageBean(friendId, JSON.toJSONString(msg.obj), false, currentTimeString());
                messageBeans.add(msgBean);
                // Parsed back from the bubble text, which is the JSON the record was serialised to
                // just above.
                lastRuleRecord = JSON.parseObject(msgBean.getMessage(), MsgRuleRecord.class);
                if (lastRuleRecord.getType().equals("reverse")) {
                    // Scans from the start, so the first match wins and the loop stops there. The
                    // full refresh covers the shifted positions, and the insert notice below then
                    // covers the appended entry.
                    for (int i = 0; i < messageBeans.size(); i++) {
                        MsgRuleRecord msgTemp = JSON.parseObject(messageBeans.get(i).getMessage(), MsgRuleRecord.class);
                        if (String.valueOf(msgTemp.getId()).equals(String.valueOf(lastRuleRecord.getReverseId()))) {
                            messageBeans.remove(i);
                            messageAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            default:
                return;
        }
        messageAdapter.notifyItemInserted(messageBeans.size() - 1);
        messageList.scrollToPosition(messageBeans.size() - 1);
    }

    /**
     * Builds the call event from stored profile fields and checks the balance before any request:
     * video needs at least 500 coins and voice at least 300. Example: 400 coins allows a voice
     * call but shows the low-balance toast for video. Passing the check queues startCallIfOnline
     * with the numeric peer id.
     */
    private void startCall(Boolean videoCall) {
        final int coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
        // The value stored under "userid" serves as both the channel name and the sender id.
        final String channelName = SpUtils.getString(getApplicationContext(), "userid", "");
        final String userName = SpUtils.getString(getApplicationContext(), "userName", "");
        final String photo = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        final String friendid = "" + friendId;

        EventBean bean = new EventBean();
        bean.setSenderid(channelName);
        bean.setSenderName(userName);
        bean.setSenderPhoto(photo);
        if (videoCall) {
            bean.setType("视频");
            if (coin < 500) {
                Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            bean.setType("语音");
            if (coin < 300) {
                Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        bean.setContent("");
        bean.setFriendid(friendid);
        startCallIfOnline(Long.parseLong(friendId), bean, videoCall);
    }

    /**
     * Asks the server for the peer's online and RTM state, and decides on the main thread only
     * when code is 0. If the peer is online (either accepted online word), it posts the event on
     * EventBus when rtmState is "Y", checks the balance again with the same 500 and 300 limits,
     * and opens the video or voice screen. Otherwise, ids above 1000000 get a busy toast and the
     * rest open the voice screen. Request failures only log, and other codes do nothing.
     */
    private void startCallIfOnline(long anchorId, final EventBean bean, final Boolean videoCall) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + anchorId);
        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/anchor/online/state").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + res);

                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonObject = JSON.parseObject(res);
                        final int code = jsonObject.getInteger("code");
                        final String rtmState = jsonObject.getString("rtmState");
                        final String onlineState = jsonObject.getString("onlineState");
                        if (code == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String channelName = SpUtils.getString(getApplicationContext(), "userid", "");
                                    SpUtils.getString(getApplicationContext(), "userName", "");
                                    String photo = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                                    int coin = SpUtils.getInt(ChatApplication.getInstance(), "coin", 0);
                                    if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                        if (rtmState != null && rtmState.equals("Y")) {
                                            EventBus.getDefault().post(bean);
                                        }
                                        if (videoCall) {
                                            // The balance is read again because it may have
                                            // dropped since startCall ran, for example after a
                                            // gift.
                                            if (coin < 500) {
                                                Toast.makeText(ChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        } else if (coin < 300) {
                                            Toast.makeText(ChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Intent intent;
                                        if (videoCall) {
                                            intent = new Intent(MessageActivity.this, VideoChatViewActivity.class);
                                        } else {
                                            intent = new Intent(MessageActivity.this, VoiceChatViewActivity.class);
                                        }
                                        intent.putExtra("channelName", channelName);
                                        intent.putExtra("isSelfCall", true);
                                        intent.putExtra("name", targetName);
                                        intent.putExtra("photo", photo);
                                        intent.putExtra("friendid", friendId);
                                        intent.putExtra("peerPhoto", peerPhoto);
                                        // Falls back to "可约" when ChatConfig has no state for this
                                        // id; the offline branch below does the same.
                                        String state = ChatConfig.getGirlState(Long.parseLong(friendId));
                                        if (state != null) {
                                            intent.putExtra("state", state);
                                        } else {
                                            intent.putExtra("state", "可约");
                                        }
                                        // Records the called peer in ChatConfig just before the
                                        // launch.
                                        ChatConfig.callPeerId = friendId;
                                        startActivity(intent);
                                        return;
                                    }
                                    // Offline branch: there is no coin check here, and ids up to
                                    // 1000000 still open the voice screen.
                                    if (Integer.valueOf(friendId) > 1000000) {
                                        Toast.makeText(getApplicationContext(), "当前用户忙碌", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Intent intent = new Intent(MessageActivity.this, VoiceChatViewActivity.class);
                                    intent.putExtra("channelName", channelName);
                                    intent.putExtra("isSelfCall", true);
                                    intent.putExtra("name", targetName);
                                    intent.putExtra("photo", photo);
                                    intent.putExtra("friendid", friendId);
                                    intent.putExtra("peerPhoto", peerPhoto);
                                    String state = ChatConfig.getGirlState(Long.parseLong(friendId));
                                    if (state != null) {
                                        intent.putExtra("state", state);
                                    } else {
                                        intent.putExtra("state", "可约");
                                    }
                                    ChatConfig.callPeerId = friendId;
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Queues the real-anchor lookup for a virtual id; AnchorIdCallback and AnchorIdRunnable finish
     * the send. They read the EditText only when the reply arrives, so text typed in the meantime
     * is what gets sent.
     */
    private void fetchRealAnchorAndSend(String friendId, EditText editText) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("virtualAnchorid", friendId);
        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/voice/real/anchor").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new AnchorIdCallback(this, editText));
    }

    /**
     * Fallback delivery used by sendRtmMessage when the peer is not on RTM; the reply is only
     * logged.
     */
    private void pushMessage(final String anchorId, EventBean bean) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", anchorId);
        builder.add("senderName", bean.getSenderName());
        builder.add("senderid", bean.getSenderid());
        builder.add("senderPhoto", bean.getSenderPhoto());

        builder.add("content", bean.getContent());
        builder.add("type", bean.getType());
        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/msg/push").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d(tag, "res : " + res);
            }
        });
    }

    /**
     * With fromRtm false, the list is first restored from the cache under friendId +
     * "messageList", the preview line is set, and entries flagged isBackMessage are dropped. In
     * both modes the message-list endpoint is then queried. Its anchorType sets the call button
     * icon and handler, and only when fromRtm is true does its "data" replace the list. onResume
     * passes false for ids 2 to 999999 and true for the rest.
     */
    private void loadMessages(boolean fromRtm) {

        if (!fromRtm) {

            String cachedMessages = SpUtils.getString(ChatApplication.getInstance(), friendId + "messageList", "");
            if (!TextUtils.isEmpty(cachedMessages)) {
                messageBeans.clear();
                List<MessageBean> l = JSON.parseArray(cachedMessages, MessageBean.class);
                messageBeans.addAll(l);

                final String msgRuleRecord = SpUtils.getString(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");
                // The preview needs a first entry without ".mp3", ignoreContent false, a stored
                // rule record, an id from 3 to 999999, and record content without ".mp3". It shows
                // the stored record's content, not the first entry's.
                if (!messageBeans.get(0).getMessage().contains(".mp3") && !ignoreContent && !TextUtils.isEmpty(msgRuleRecord)) {
                    if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 2L && !JSON.parseObject(msgRuleRecord, MsgRuleRecord.class).getContent().contains(".mp3")) {

                        contentView.setText(JSON.parseObject(msgRuleRecord, MsgRuleRecord.class).getContent());
                    }
                }
                Iterator<MessageBean> iterator = messageBeans.iterator();
                while (iterator.hasNext()) {
                    // Each bubble is parsed as a MsgRuleRecord to get its id. Entries flagged
                    // under id + "isBackMessage" are removed through the iterator so the loop
                    // keeps its place.
                    if (SpUtils.getBoolean(ChatApplication.getInstance() ,JSON.parseObject(iterator.next().getMessage(), MsgRuleRecord.class).getId() + "isBackMessage",false)){
                        iterator.remove();
                    }
                }
                messageAdapter.notifyDataSetChanged();
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);

        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/message/list").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.i("2021年3月31日", "onResponse: " + res);

                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonObject = JSON.parseObject(res);
                        // anchorType is written on the OkHttp thread before the UI block reads it.
                        anchorType = jsonObject.getString("anchorType");
                        if (!TextUtils.isEmpty(anchorType)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.equals("voice", anchorType)) {
                                        callButton.setImageResource(R.drawable.voice_phone);
                                    } else if (TextUtils.equals("video", anchorType)) {
                                        callButton.setImageResource(R.drawable.img_022);
                                    }
                                    // Click rule: ids from 1000000 up call straight away. Lower
                                    // ids call only once the "MessageSpecialIdsboolean" flag for
                                    // the current friendId is set; otherwise fetchRealAnchor first
                                    // resolves and stores the real id, then calls. "voice" picks
                                    // an audio call and anything else video.
                                    callButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            boolean videoCall = true;
                                            if (Long.parseLong(friendId)<1000000){
                                                if (SpUtils.getBoolean(getApplicationContext(), "MessageSpecialIdsboolean" + friendId, false)) {
                                                    if (TextUtils.equals("voice", anchorType)) {
                                                        videoCall = false;
                                                    }
                                                    startCall(videoCall);
                                                } else {
                                                    fetchRealAnchor(friendId);
                                                }
                                            }else{
                                                if (TextUtils.equals("voice", anchorType)) {
                                                    videoCall = false;
                                                }
                                                startCall(videoCall);
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        // Server history is used only in fromRtm mode. Entries sent by userId
                        // become outgoing bubbles, and all others become incoming ones under
                        // friendId.
                        if (fromRtm && jsonObject.getString("data") != null) {
                            messages = JSON.parseArray(jsonObject.getString("data"), nectarine.data.chitchat.model.entity.Message.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (messages != null && messages.size() > 0) {
                                        messageBeans.clear();
                                        for (nectarine.data.chitchat.model.entity.Message message : messages) {
                                            MessageBean messageBean = userId.equals("" + message.getSenderid()) ?
                                                    new MessageBean(userId, message.getContent(), true, message.getSendTime()) :
                                                    new MessageBean(friendId, message.getContent(), false, message.getSendTime());
                                            // The "onOnLine" flag is cleared on first use. The
                                            // stored online message, or a template greeting when
                                            // none is stored, is therefore inserted at index 0
                                            // once per flag, stamped with the first message's send
                                            // time.
                                            if (SpUtils.getBoolean(MessageActivity.this, friendId + "onOnLine", false)) {
                                                SpUtils.putBoolean(MessageActivity.this, friendId + "onOnLine", false);
                                                messageBeans.add(0, new MessageBean(userId, SpUtils.getString(MessageActivity.this, friendId + "onOnLineMessage", ChatTemplates.pickGreeting())
                                                        , true, message.getSendTime()));
                                            }
                                            messageBeans.add(messageBean);
                                        }

                                        // The intent greeting is appended after the history, with
                                        // the current time, on each server load.
                                        if (greeting != null && greeting.length() > 0) {
                                            messageBeans.add(new MessageBean(userId, greeting, true, currentTimeString()));
                                        }

                                        messageAdapter.setAnchorType(anchorType);


                                        // Here the preview comes from the first list entry itself,
                                        // parsed as a rule record, for ids from 3 to 999999.
                                        if (!messageBeans.get(0).getMessage().contains(".mp3") && !ignoreContent) {
                                            if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 2L) {
                                                MsgRuleRecord msgRuleRecord = JSON.parseObject(messageBeans.get(0).getMessage(), MsgRuleRecord.class);
                                                if (!msgRuleRecord.getContent().contains(".mp3")) {
                                                    contentView.setText(msgRuleRecord.getContent());
                                                }
                                            }
                                        }
                                        if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 2L) {
                                            // i-- re-checks the same index after each removal. For
                                            // [a, b, c] with b and c flagged, b is removed at i 1,
                                            // i drops back to 0, and c, now at index 1, is removed
                                            // next.
                                            for (int i=0;i<messageBeans.size();i++ ){
                                                if (SpUtils.getBoolean(ChatApplication.getInstance() ,JSON.parseObject(messageBeans.get(i).getMessage(), MsgRuleRecord.class).getId() + "isBackMessage",false)){
                                                    messageBeans.remove(i);
                                                    i--;
                                                }
                                            }
                                        }
                                        messageAdapter.notifyDataSetChanged();
                                        messageList.scrollToPosition(messageBeans.size() - 1);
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
     * Counts a touch as outside only when it lies above the top edge of the focused EditText in
     * window coordinates; touches beside or below count as inside. Example: a field top at 1700
     * and a touch at y 900 gives true. Focus on anything other than an EditText gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] loc = new int[]{0, 0};
            v.getLocationInWindow(loc);
            int y = loc[1];
            if (event.getY() < y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores one message for the user/peer pair on the server; callers pass either raw text or
     * rule-record JSON as the content.
     */
    private void saveMessage(String message) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);
        builder.add("content", message);

        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/message/add").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d(tag, "result : " + res);
            }
        });
    }

    /**
     * Asks the server whether the peer is on RTM before sending. With code 0 and rtmState "Y", the
     * text goes as a SendMessageBean JSON peer message of type "文字" carrying the stored profile.
     * With code 0 and any other state, it goes through pushMessage instead. A failed request or a
     * different code sends nothing.
     */
    private void sendRtmMessage(final String content) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + friendId);


        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/anchor/rtm/state").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d(tag, "res : " + res);

                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonObject = JSON.parseObject(res);
                        final int code = jsonObject.getInteger("code");
                        final String rtmState = jsonObject.getString("rtmState");
                        if (code == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (rtmState != null && rtmState.equals("Y")) {
                                        RtmMessage message = rtmClient.createMessage();
                                        SendMessageBean bean = new SendMessageBean();
                                        bean.setContent(content);
                                        bean.setSenderid(userId);
                                        bean.setSenderPhoto(selfPhoto);
                                        bean.setType("文字");
                                        bean.setSenderName(selfName);
                                        String jsonContent = JSON.toJSONString(bean);
                                        Log.d("Message", "MessageActivity , send content: " + jsonContent);
                                        message.setText(jsonContent);

                                        // RTM delivery results are only logged; the caller has
                                        // already added the bubble.
                                        rtmClient.sendMessageToPeer(friendId, message, new ResultCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Log.i("2021年4月15日", "onSuccess: ");
                                            }

                                            @Override
                                            public void onFailure(ErrorInfo errorInfo) {
                                                Log.i("2021年4月15日", "onFailure: " + errorInfo.toString());
                                            }
                                        });
                                    } else {
                                        EventBean bean = new EventBean();
                                        bean.setSenderid(userId);
                                        bean.setSenderName(selfName);
                                        bean.setSenderPhoto(selfPhoto);
                                        bean.setType("文字");
                                        bean.setContent(content);
                                        bean.setFriendid(friendId);
                                        pushMessage(friendId + "", bean);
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
     * Records a gift spend of the given coins for the user; the reply is parsed but not used.
     */
    private void recordGiftConsume(int coin) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("consumeAmount", coin + "");
        builder.add("consumeType", "礼物");


        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/user/consume/record/insert").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d(tag, "result : " + res);

                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonObject = JSON.parseObject(res);
                    }
                }
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Credits the gift to the peer with call id "0" and the text-chat gift type; the reply is
     * parsed but not used.
     */
    private void sendGiftRecord(int coin) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorUserid", friendId);
        builder.add("userid", userId);
        builder.add("giftType", "文字聊天赠送");
        builder.add("coin", coin + "");
        builder.add("callid", "0");

        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/anchor/gift/insert").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d(tag, "result : " + res);

                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonObject = JSON.parseObject(res);
                    }
                }
            }
        });
    }

    /**
     * Reports the conversation as read for the user/peer pair; it runs 1000 ms after each incoming
     * RTM message.
     */
    private void markMessagesRead() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);

        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/message/record/update").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d(tag, "result : " + res);
            }
        });
    }

    /**
     * Local time in the device's default zone, to the second, from a new formatter on each call.
     */
    private String currentTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }


    /**
     * Records the text in the robot store through WebSocketHandler and resets the "duration" entry
     * to 0, even for empty text. Only non-empty text becomes a bubble and is sent. For a field
     * friendId from 3 to 999999 the text is wrapped as a "word" MsgRuleRecord JSON; otherwise it
     * goes as is. Example: "hi" to "500" is sent as record JSON, but to "2000001" as plain "hi".
     * The range test and both network sends use the field, and the parameter only reaches the
     * robot store.
     */
    public void sendTextMessage(String s, final String friendId) {
        WebSocketHandler.saveMessage(JSON.toJSONString(new MsgRuleRecord(s, "word")), friendId, true);
        ChatConfig.categoryIds.put("duration", 0);
        String time = currentTimeString();

        if (!s.equals("")) {
            if (Long.valueOf(this.friendId) < 1000000L && Long.valueOf(this.friendId) > 2L) {
                s = JSON.toJSONString(new MsgRuleRecord(s, "word"));
            }
            MessageBean msgBean = new MessageBean(userId, s, true, time);
            messageBeans.add(msgBean);
            messageAdapter.notifyItemInserted(messageBeans.size() - 1);
            messageList.scrollToPosition(messageBeans.size() - 1);

            sendRtmMessage(s);
            saveMessage(s);
        }
    }

    /**
     * Hides the keyboard when a press starts above the focused text field, and passes every event
     * on to normal dispatch either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                //隐藏键盘
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Second setup step after initViews, whose buttons and containers it reuses. It sets VIP or
     * non-VIP visibility, fills the answer options, and wires the three option buttons, the VIP
     * link and the send button. It also sends the intent greeting and registers the keyboard
     * watcher.
     */
    public void initChatViews() {
        chatLayout = findViewById(R.id.fl_chat);
        selectorThreeLayout = findViewById(R.id.fl_selector_3);
        selectorOne = findViewById(R.id.selectorOne);
        selectorTwo = findViewById(R.id.selectorTwo);
        selectorThree = findViewById(R.id.selectorThree);
        inputLine = findViewById(R.id.ll_input_line);
        viewPager = findViewById(R.id.vp);

        // Non-VIP users lose the gift and call buttons. VIP users get the input line, plus the
        // input area unless the peer is "1". The selector bar ends visible here, and
        // refreshSelectorOptions right after sets its final state.
        if (!isVip) {
            giftButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        } else {
            chatLayout.setVisibility(View.GONE);
            waitAnswerView.setVisibility(View.GONE);
            selectorContainer.setVisibility(View.GONE);
            selectorContainer.setVisibility(View.VISIBLE);
            if (!friendId.equals("1")) {
                inputContainer.setVisibility(View.VISIBLE);
            }
            inputLine.setVisibility(View.VISIBLE);
        }
        refreshSelectorOptions();
        // All three option handlers do the same with their own text. Each saves a "word" record to
        // the server, passes the text and currentRecord to the robot, and shows the input area.
        // For non-VIP users it also shows the waiting view and hides the input line. Each then
        // hides the options and appends an outgoing bubble. The choice is not sent over RTM.
        selectorOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = selectorOne.getText().toString();
                //保存记录
                MsgRuleRecord record = new MsgRuleRecord();
                record.setContent(content);
                record.setType("word");
                saveMessage(JSON.toJSONString(record));
                robotChat.sendInitRecord(content, friendId, currentRecord);
                pendingText = "";
                inputContainer.setVisibility(View.VISIBLE);
                if (isVip) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }
                selectorContainer.setVisibility(View.GONE);
                //添加一条聊天记录
                MessageBean msgBean = new MessageBean(userId, JSON.toJSONString(record), true, currentTimeString());
                messageBeans.add(msgBean);
                messageAdapter.notifyItemInserted(messageBeans.size() - 1);
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        });
        selectorTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = selectorTwo.getText().toString();
                MsgRuleRecord record = new MsgRuleRecord();
                record.setContent(content);
                record.setType("word");
                saveMessage(JSON.toJSONString(record));
                robotChat.sendInitRecord(content, friendId, currentRecord);
                pendingText = "";
                inputContainer.setVisibility(View.VISIBLE);
                if (isVip) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }
                selectorContainer.setVisibility(View.GONE);
                //添加一条聊天记录
                MessageBean msgBean = new MessageBean(userId, JSON.toJSONString(record), true, currentTimeString());
                messageBeans.add(msgBean);
                messageAdapter.notifyItemInserted(messageBeans.size() - 1);
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        });
        selectorThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = selectorThree.getText().toString();
                MsgRuleRecord record = new MsgRuleRecord();
                record.setContent(content);
                record.setType("word");
                saveMessage(JSON.toJSONString(record));
                robotChat.sendInitRecord(content, friendId, currentRecord);
                pendingText = "";
                inputContainer.setVisibility(View.VISIBLE);
                if (isVip) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }
                selectorContainer.setVisibility(View.GONE);
                //添加一条聊天记录
                MessageBean msgBean = new MessageBean(userId, JSON.toJSONString(record), true, currentTimeString());
                messageBeans.add(msgBean);
                messageAdapter.notifyItemInserted(messageBeans.size() - 1);
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        });
        // Tapping chatLayout opens the VIP screen.
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this, VIPActivity.class);
                startActivity(intent);
            }
        });

        // Sent once per creation of the screen; loadMessages also shows it as a bubble.
        greeting = getIntent().getStringExtra("hi");
        if (greeting != null && greeting.length() > 0) {
            sendRtmMessage(greeting);
            saveMessage(greeting);
        }


        final EditText input = findViewById(R.id.bar_edit_text);
        // Only flips the shared TabState.keyboardShown flag and logs; the height is not used.
        KeyboardHeightWatcher.register(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                TabState.keyboardShown = false;
                Log.i("加强版模拟通话", "键盘行为:隐藏"+",当前是否要停止模拟通话"+ TabState.keyboardShown);
            }

            @Override
            public void onKeyboardShown(int height) {
                TabState.keyboardShown = true;
                Log.i("加强版模拟通话", "键盘行为:弹起"+",当前是否要停止模拟通话"+ TabState.keyboardShown);
            }
        });

        // For ids PushAnchorFilter accepts that are still marked new (default true), the lookup is
        // skipped only when at least 2 binds exist and a 0 to 99 draw is 50 or more, which is 50
        // of 100 draws. A direct send on that path clears the new flag, so later sends skip the
        // draw. Otherwise fetchRealAnchorAndSend takes over and returns before the input is
        // cleared. All other paths send to the current id, forward the text as a robot keyword for
        // ids other than "1" below 1000000, and clear the input.
        findViewById(R.id.bar_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PushAnchorFilter.isPushAnchor(friendId)) {
                    int bindNumber = SpUtils.getInt(MessageActivity.this, "user_bind_number", 0);
                    boolean isNewCapture = SpUtils.getBoolean(MessageActivity.this, "newcapture" + friendId, true);
                    if (isNewCapture) {
                        double random = Math.random();
                        int num = (int) (random * 100);
                        if (bindNumber >= 2 && num >= 50) {
                            SpUtils.putBoolean(MessageActivity.this, "newcapture" + friendId, false);
                            sendTextMessage(input.getText().toString(), friendId);
                            if (!friendId.equals("1") && Long.parseLong(friendId) < 1000000) {
                                Log.i("2021年5月26日", "onClick: ");
                                robotChat.sendKeyword(Long.valueOf(friendId), input.getText().toString());
                            }
                        } else {
                            // 输入框由回调清空
                            fetchRealAnchorAndSend(friendId, input);
                            return;
                        }
                    } else {
                        sendTextMessage(input.getText().toString(), friendId);
                        if (!friendId.equals("1") && Long.parseLong(friendId) < 1000000) {
                            robotChat.sendKeyword(Long.valueOf(friendId), input.getText().toString());
                        }
                    }
                }else{
                    sendTextMessage(input.getText().toString(), friendId);
                    if (!friendId.equals("1") && Long.parseLong(friendId) < 1000000) {
                        robotChat.sendKeyword(Long.valueOf(friendId), input.getText().toString());
                    }
                }
                input.setText("");
            }
        });

    }

    /**
     * Shared by fetchRealAnchor, AnchorIdCallback and AnchorIdRunnable; it is replaced on an
     * OkHttp thread and read on the main thread. It starts as an empty bean, and becomes null when
     * a reply has no "data".
     */
    RealAnchorIdEntity.DataBean realAnchor = new RealAnchorIdEntity.DataBean();

    /**
     * Queues the lookup and returns realAnchor as it stands at that moment, before any reply; the
     * click handler ignores the return value. When the reply holds an anchor, it is stored as the
     * mapping for the current id, friendId switches to it, and a call starts. When it holds none,
     * the call starts for the current id. In both cases "voice" means an audio call, and an empty
     * or non-JSON reply starts nothing.
     */
    private RealAnchorIdEntity.DataBean fetchRealAnchor(String virtualAnchorId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", this.userId);
        builder.add("virtualAnchorid", virtualAnchorId);

        final FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/voice/real/anchor").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonObject = JSON.parseObject(res);
                        String realAnchorData = jsonObject.getString("data");
                        Gson gson = new Gson();
                        realAnchor = gson.fromJson(realAnchorData, RealAnchorIdEntity.DataBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (realAnchor != null) {
                                    SpUtils.putString(getApplicationContext(), friendId + "MessageSpecialIds", String.valueOf(realAnchor.getAnchorid()));
                                    SpUtils.putString(ChatApplication.getInstance(), realAnchor.getAnchorid() + "MessageSpecialIdsUrl", peerPhoto);
                                    SpUtils.putString(ChatApplication.getInstance(), realAnchor.getAnchorid() + "MessageSpecialIdsName", targetName);
                                    friendId = String.valueOf(realAnchor.getAnchorid());
                                    boolean videoCall = true;
                                    if (TextUtils.equals("voice", anchorType)) {
                                        videoCall = false;
                                    }
                                    startCall(videoCall);
                                }else{
                                    boolean videoCall = true;
                                    if (TextUtils.equals("voice", anchorType)) {
                                        videoCall = false;
                                    }
                                    startCall(videoCall);
                                }
                            }
                        });
                    }
                }
            }
        });
        return realAnchor;
    }

    /**
     * Only ids below 1000000 get the delayed, status and last-message listeners. They are keyed by
     * the friendId current at this point, which may already be a mapped id. This needs the hubs
     * from initViews, and onDestroy releases chatListenerHub.
     */
    public void registerListeners() {
        if (Long.parseLong(friendId)<1000000){
            chatListenerHub.setListener(friendId, delayedListener);
            chatStatusHub.setListener(friendId, messageListener);
            messageListenerHolder.setMessageListener(friendId,lastMessageListener);
        }
    }

    /**
     * Vibrates for 300 ms when an event names a user other than the open peer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(EventBusEntity data) {
        if (!TextUtils.isEmpty(friendId) && Integer.valueOf(friendId) != data.getUserid()) {
            VibrateUtils.vibrate(this, 300);
        }
    }


    /**
     * For peer ids 2 to 999999, a record for another anchor only causes a vibration. A record for
     * this peer becomes currentRecord, its content is stored under friendId + "questions", the
     * options or the plain layout are shown, and it is queued as what 3. For other ids, only a
     * matching record is queued, as what 4, with no layout change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceiver(MsgRuleRecord record) {
        Message msg;
        if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L) {
            if (!TextUtils.equals(String.valueOf(record.getAnchorid()), friendId)) {
                VibrateUtils.vibrate(this, 300);
                return;
            }
            currentRecord = record;
            if (record.getAnswer() != null) {
                SpUtils.putString(ChatApplication.getInstance(), friendId + "questions", record.getContent());
                selectorContainer.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                if (!isVip) {
                    inputContainer.setVisibility(View.GONE);
                }
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + record.getContent() + "auction", true);
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + record.getContent(), true);
                for (int i = 0; i < record.getAnswer().size(); i++) {
                    switch (i) {
                        case 0:
                            selectorOne.setText(record.getAnswer().get(i).getOption());
                            break;
                        case 1:
                            selectorTwo.setText(record.getAnswer().get(i).getOption());
                            break;
                        case 2:
                            selectorThree.setText(record.getAnswer().get(i).getOption());
                            break;
                    }
                }
            } else {
                selectorContainer.setVisibility(View.GONE);
                if (!isVip) {
                    inputContainer.setVisibility(View.GONE);
                }
                if (isVip) {
                    chatLayout.setVisibility(View.GONE);
                } else {
                    chatLayout.setVisibility(View.VISIBLE);
                    waitAnswerView.setVisibility(View.GONE);
                }

            }
            msg = new Message();
            msg.obj = record;
            msg.what = 3;
        } else {
            if (!TextUtils.equals(String.valueOf(record.getAnchorid()), friendId)) {
                return;
            }
            msg = new Message();
            msg.obj = record;
            msg.what = 4;
        }

        // A zero delay still posts behind the current main-loop work, so the list changes after
        // this event handler returns.
        uiHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * isVip is fixed before any setup because initViews and initChatViews read it; coinHidden is
     * true when "coin.show" is missing or "off". The four setup calls depend on this order:
     * initChatViews reuses views from initViews, and its greeting send reaches rtmClient.
     * registerListeners needs the hubs created in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setTheme(R.style.mychat);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message);
        int vip = SpUtils.getInt(getApplicationContext(), "vip", 0);
        String coinShow = SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off");
        coinHidden = coinShow.equals("off");
        if (vip > 0 || coinHidden) {
            isVip = true;
        }
        initViews();
        initRtmClient();
        initChatViews();
        registerListeners();
    }

    /**
     * Undoes what onCreate and onResume set up: it releases the delayed-listener hub, leaves
     * EventBus, clears ChatConfig.initialized and the current-peer marker, caches the list under
     * friendId when chatMode is true, and removes the RTM listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatListenerHub.release();
        EventBus.getDefault().unregister(this);
        ChatConfig.initialized = false;
        SpUtils.putString(getApplicationContext(), "currentChatFriendId", "");
        if (chatMode) {
            MessageListCache.save(new MessageListBean(friendId, messageBeans));
        }
        rtmHolder.unregisterListener(rtmListener);
        if (messageAdapter != null) {
            messageAdapter.release();
        }

    }

    /**
     * Returns result code 66 with the peer id, which is the mapped real id when one replaced the
     * intent id.
     */
    public void onClickFinish(View view) {
        Intent data = new Intent();
        data.putExtra("userid", friendId);
        setResult(66, data);
        finish();
    }

    /**
     * Back is handled like onClickFinish with the same result, and the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("userid", friendId);
            setResult(66, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every return to the screen, so title, options and list are rebuilt each time. Ids 2
     * to 999999 load from the local cache with fromRtm false, while 1 and ids from 1000000 up load
     * history from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatConfig.initialized = true;
        updateTitle();
        refreshSelectorOptions();
        boolean fromRtm = true;
        if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L) {
            fromRtm = false;
        } else {
            Log.i("2021年3月31日", "onResume: ");
        }
        loadMessages(fromRtm);
    }

    /**
     * Only state changes for the open peer count: "语" and "输" show the speaking or typing notice,
     * "读" refreshes the adapter, and "名" restores the name. Other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(MsgStateEntity entity) {
        if (entity.getUserid().equals(friendId)) {
            switch (entity.getState()) {

                case "语":
                    titleView.setText("对方正在讲话中...");
                    break;
                case "输":
                    titleView.setText("对方正在输入中...");
                    break;
                case "读":
                    refreshMessageList();
                    break;
                case "名":
                    titleView.setText(targetName);
                    break;
            }
        }
    }

    /**
     * runOnUiThread runs the refresh at once when already on the main thread, as it is for the
     * MAIN-mode subscriber above.
     */
    private void refreshMessageList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.refresh();
            }
        });
    }

    /**
     * Opens a one-image preview pager for the adapter. ViewPager raises an offscreen limit of 0 to
     * its minimum of 1.
     */
    @Override
    public void showSelectorPager(String url, int thumbWidth, int thumbHeight, int srcX, int srcY, int startPosition, boolean isChatView) {
        viewPager.setVisibility(View.VISIBLE);
        ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(this, new String[]{url}, thumbWidth, thumbHeight, srcX, srcY, startPosition, isChatView, viewPager);
        viewPager.setAdapter(imagePreviewAdapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.setOffscreenPageLimit(0);
    }


}
