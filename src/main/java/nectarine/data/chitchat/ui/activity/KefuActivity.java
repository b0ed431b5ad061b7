/*
 * Shows a customer-service chat screen: a RecyclerView over the shared messages list, plus an
 * input box and a send button bound by ButterKnife. onCreate binds the views, seeds the list with
 * a greeting and starts a timer that re-fetches the history every five seconds through
 * loadMessages. The fetch result passes through MsgFetchCallback and ApplyMsgRunnable, which
 * rebuild messages on the UI thread. Sending posts the text, and a success reply triggers an
 * immediate fetch that also scrolls to the end. A draw listener and a Handler keep the list
 * scrolled to the bottom whenever its height changes, and onDestroy stops the timer.
 */
package nectarine.data.chitchat.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.common.helper.TouchHelper;
import nectarine.data.chitchat.ui.adapter.KefuAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.KefuMsg;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KefuActivity extends AppCompatActivity {
    private String userId;
    private String photoUrl;

    @BindView(R.id.kefu_list)
    RecyclerView mRv;
    @BindView(R.id.bar_btn_send)
    Button mSend; // 发送消息按钮
    @BindView(R.id.bar_edit_text)
    EditText mEditText;

    /**
     * Created in initViews over the same messages list, so edits made by ApplyMsgRunnable appear
     * once notifyDataSetChanged is called.
     */
    KefuAdapter adapter;
    /**
     * Sent as the page field in every fetch request.
     */
    private int page = 1;
    /**
     * Shared with ApplyMsgRunnable, which clears and refills it on the UI thread; whenever it is
     * filled, index 0 holds the greeting entry.
     */
    List<KefuMsg.DataBean> messages = new ArrayList<>();

    /**
     * Handed to TouchHelper on every touch dispatch; initViews fills it with the edit text and the
     * send button.
     */
    private List<View> inputViews = new ArrayList<>();
    private Timer refreshTimer;
    /**
     * listHeight is recorded on each draw, and lastListHeight is the height at the last
     * auto-scroll, so the Handler scrolls only when the two differ.
     */
    private int listHeight;
    private int lastListHeight;

    private List<View> getInputViews() {
        return inputViews;
    }

    /**
     * Calls loadMessages(false) at once and then every 5000 ms on the Timer's background thread,
     * so polled fetches never force a scroll.
     */
    private void startPolling() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 启动调用数据的任务
                loadMessages(false);
            }
        }, 0, 5000);
    }

    /**
     * Must run after ButterKnife.bind, because it uses mRv, mEditText and mSend. The user id and
     * photo URL come from preferences and default to empty strings.
     */
    private void initViews() {
        userId = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        photoUrl = SpUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        inputViews.add(mEditText);
        inputViews.add(mSend);
        // The greeting is shown before the first fetch returns; ApplyMsgRunnable re-adds the same
        // entry whenever it rebuilds the list.
        messages.add(0, new KefuMsg.DataBean("http://cdn.example/initAvatar_20201028183015931.png", "您好,有什么可以帮您", "kefu"));
        adapter = new KefuAdapter(messages, photoUrl);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(adapter);
        mRv.getViewTreeObserver()
                .addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        // Each draw with a non-empty list records the height and posts a check 100
                        // ms later. Because the Handler compares heights, repeated draws at the
                        // same height cause no extra scrolling.
                        if (messages.size() > 0) {
                            listHeight = mRv.getHeight();
                            messageHandler.sendEmptyMessageDelayed(0, 100);
                        }
                    }
                });
    }

    /**
     * Posts one text message as a form to the send endpoint. The box is cleared before the request
     * and refilled with the same text if the call fails. A reply whose msg field equals success
     * starts a fetch with scrolling.
     */
    public void sendMessage(String content, String sendFrom, String userid) {
        Log.i("2021年3月31日", "sendMessage: " + sendFrom);
        if (TextUtils.isEmpty(content)) { // 空字符不予发送
            return;
        }
        // 清空文本框
        mEditText.setText("");
        //表单提交
        OkHttpClient client = new OkHttpClient();
        //创建一个FormBody.Builder
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);
        builder.add("content", content);
        builder.add("type", "text");
        builder.add("sendFrom", sendFrom);

        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/kefu/send")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("KefuActivity", "onFailure: ");
                // OkHttp callbacks run off the main thread, so the edit text is touched only
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEditText.setText(content);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("2021年3月31日", "onResponse: " + result);
                // A non-JSON body gives a null msg, which fails the success check and skips the
                // reload.
                String msg = JsonUtils.isJson(result) ? (String) com.alibaba.fastjson.JSON.parseObject(result).get("msg") : null;
                if ("success".equals(msg)) {
                    loadMessages(true);
                }
            }
        });
    }

    /**
     * Only enqueues the request and returns at once. It is called from the Timer thread and from
     * OkHttp's callback thread, and every UI change waits for MsgFetchCallback.
     */
    public void loadMessages(boolean isScroll) {
        //表单提交
        OkHttpClient client = new OkHttpClient();
        //创建一个FormBody.Builder
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("page", "" + page);
        builder.add("pageSize", "25");

        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/kefu/get")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new MsgFetchCallback(this, isScroll));
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there, where scrolling the RecyclerView is allowed. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (listHeight != lastListHeight) {
                mRv.scrollToPosition(messages.size() - 1);
                lastListHeight = listHeight;
            }
            return false;
        }
    });

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // TouchHelper sees each touch along with the input views first, and the event is then
        // passed on so normal handling still happens.
        TouchHelper.dispatchTouch(this, ev, getInputViews());
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.back, R.id.bar_btn_send, R.id.bar_edit_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bar_btn_send:
                sendMessage(mEditText.getText().toString(), "user", userId);
                break;
            case R.id.bar_edit_text:
                // Tapping the input box jumps to the last item of the adapter's data.
                mRv.scrollToPosition(adapter.getData().size() - 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyWindowStyle(this);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setTheme(R.style.mychat);
        setContentView(R.layout.activity_kefu);
        // The order matters: bind fills the view fields that initViews needs, and polling starts
        // only after the adapter exists, because fetch results update it.
        ButterKnife.bind(this);
        initViews();
        startPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further polling once the screen closes, and the null check makes a
        // second call harmless.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
