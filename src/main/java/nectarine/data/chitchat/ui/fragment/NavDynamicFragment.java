/*
 * Shows a feed of posts with a horizontal strip of topics above it, filled from two POST requests
 * to the chat server. initViews wires the views and starts both requests. The OkHttp callbacks
 * parse the JSON on a background thread and hand the results to the UI thread, where the lists
 * shared with the two adapters are changed and the adapters notified. Paging runs through the page
 * field: load more raises it, and a resume while tab 3 is current resets it to 1 and reloads. An
 * attention change from DynamicAdapter flips the stored "isShowing" flag around a popup that is
 * dismissed 1.5 seconds later.
 */
package nectarine.data.chitchat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.RecyclerViewBugLayoutManager;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.ui.activity.ReleaseDynamicActivity;
import nectarine.data.chitchat.ui.activity.TopicActivity;
import nectarine.data.chitchat.ui.activity.TopicListActivity;
import nectarine.data.chitchat.ui.adapter.DynamicAdapter;
import nectarine.data.chitchat.ui.adapter.TopicDynamicAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.TopicEntity;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Also acts as the refresh layout's listener and as DynamicAdapter's attention listener; initViews
 * registers both.
 */
public class NavDynamicFragment extends Fragment implements OnRefreshLoadMoreListener, DynamicAdapter.AttentionListener {
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    private Activity activity;
    @BindView(R.id.dynamic_topic)
    RecyclerView dynamicTopic;
    @BindView(R.id.dynamic_lookMore)
    TextView lookMore;
    @BindView(R.id.dynamic_scroll)
    ScrollView dynamicScroll;
    /**
     * 吐司展示
     */
    private PopupWindow popupWindow;

    /**
     * Told about attention changes by onAttentionChanged, and only when it is non-null.
     */
    private StateListener listener;

    /**
     * True when the stored "coin.show" setting is "off", which is also the default; initViews
     * reads it, and it turns on the local comment-count bump in loadDynamics.
     */
    private boolean coinHidden;
    private String userId;
    /**
     * Page number sent with the next feed request; it starts at 1, onLoadMore raises it and
     * onResume resets it.
     */
    private int page = 1;

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;

    private DynamicAdapter dynamicAdapter;
    /**
     * Backs DynamicAdapter directly, so it is changed only on the UI thread, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();
    /**
     * Raw result of the latest parse, overwritten on the OkHttp thread; the UI works from the
     * separate loaded copy.
     */
    private List<DynamicBean> pageDynamics = new ArrayList<>();
    private TopicDynamicAdapter topicAdapter;

    /**
     * Server topic list; it is trimmed in place on the UI thread to the topics whose background
     * picture contains "jpg".
     */
    private List<TopicEntity.DataBean> topics = new ArrayList<>();
    /**
     * Backs TopicDynamicAdapter and the topic click handler, which indexes it by adapter position;
     * this class only appends to it and never clears it.
     */
    private List<TopicEntity.DataBean> bannerTopics = new ArrayList<>();

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Bound to the looper of the thread that constructs the fragment; showPopup uses it to move
     * the popup dismissal off the Timer thread and onto that thread.
     */
    private Handler handler;

    /**
     * Callback that lets the host learn that an attention state changed.
     */
    public interface StateListener {
        void onStateChanged(boolean attentionChanged);
    }

    public NavDynamicFragment() {
        handler = new Handler();
    }

    /**
     * Requests one page of 20 posts for the stored user id. num is captured for the UI step, so a
     * response for page 1 replaces the list and a response for any other page is appended. A
     * failed request only logs and leaves the list as it was.
     */
    private void loadDynamics(final int num) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", num + "");
        builder.add("pageSize", "20");
        builder.add("userid", userId);
        FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/dynamic/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("NavDynamicFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response that is empty, is not JSON or has no data field leaves loaded empty,
                // and for page 1 that still clears the shown list.
                String jsonData = response.body().string();
                final List<DynamicBean> loaded = new ArrayList<>();
                if (jsonData != null && jsonData.length() > 0 && JsonUtils.isJson(jsonData)) {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    if (jsonObject.getString("data") != null) {
                        pageDynamics = JSON.parseArray(jsonObject.getString("data"), DynamicBean.class);
                        loaded.addAll(pageDynamics);
                        // With coinHidden set, a post whose stored key "DyComment" + createTime +
                        // content equals "YES" shows one more comment than the server reports, so
                        // 4 becomes 5. A missing key falls back to "NO" and changes nothing.
                        if (coinHidden) {
                            for (int i = 0; i < loaded.size(); i++) {
                                String comment = SpUtils.getString(ChatApplication.getContext(), "DyComment" +
                                                loaded.get(i).getCreateTime() + loaded.get(i).getContent(),
                                        "NO");
                                if (comment.equals("YES")) {
                                    loaded.get(i).setCommentNum(loaded.get(i).getCommentNum() + 1);
                                }
                            }
                        }
                    }
                }
                // activity is the instance cached in onAttach, and the list and adapter are
                // touched only inside this runnable, so the RecyclerView never sees a change made
                // off the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the first page replaces the list, a later one is added: here, with the notify
                        if (num == 1) {
                            dynamicList.clear();
                        }
                        dynamicList.addAll(loaded);
                        // Skips the notify when no adapter exists yet.
                        if (dynamicAdapter != null) {
                            dynamicAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取话题列表
     */
    private void loadTopics() {
        // Sends an empty form; the whole topic list comes back in one response, with no paging.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/topic/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                Log.d("NavDynamicFragment", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功，更新UI
                final String result = response.body().string();
                Log.d("NavDynamicFragment", "result : " + result);
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String jsonData = jsonObject.getString("data");
                    if (jsonData != null) {
                        // topics is replaced here on the OkHttp thread. If parsing is skipped, the
                        // UI step below still runs over the previous list.
                        topics = JSON.parseArray(jsonData, TopicEntity.DataBean.class);
                    }
                }
                // Once the fragment is detached, getActivity() returns null, so the UI step is
                // dropped.
                if (!isAdded()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Filters in place. For example, with bgPic values a.jpg, b.png and c.jpg,
                        // index 1 is removed and then revisited, so c.jpg is still checked and
                        // bannerTopics gains a and c.
                        if (topics.size() > 0) {
                            for (int i = 0; i < topics.size(); i++) {
                                if (!topics.get(i).getBgPic().contains("jpg")) {
                                    topics.remove(i);
                                    // the next topic has moved into this index
                                    i--;
                                } else {
                                    bannerTopics.add(topics.get(i));
                                }
                            }
                            // onCreateView assigns topicAdapter on the UI thread straight after
                            // initViews starts this request, so the runnable posted here runs
                            // after the adapter exists.
                            topicAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. It also creates
     * dynamicAdapter, which onAttentionChanged needs.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        // 热门话题
        LinearLayoutManager layoutManager = new RecyclerViewBugLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dynamicTopic.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // dynamicList is passed by reference, so later changes to it appear after a notify.
        dynamicAdapter = new DynamicAdapter(activity, dynamicList, false, getActivity());
        dynamicAdapter.setAttentionListener(this);
        mRecyclerView.setAdapter(dynamicAdapter);

        // Starts the outer ScrollView at the top. With nested scrolling turned off, the inner list
        // does not take scroll gestures as a nested child.
        dynamicScroll.smoothScrollTo(0, 0);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The topic request goes out first because it needs no stored settings.
        loadTopics();
        // coinHidden and userId must be read before loadDynamics, which sends userId in its form
        // and checks coinHidden in its callback. A missing userid is sent as an empty string.
        coinHidden = SpUtils.getString(ChatApplication.getContext(), "coin.show", "off").equals("off");
        userId = SpUtils.getString(ChatApplication.getContext(), "userid", "");
        loadDynamics(page);
        lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TopicListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The arguments are an empty Bundle, and nothing here reads them.
     */
    public static NavDynamicFragment newInstance() {
        NavDynamicFragment fragment = new NavDynamicFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for the loadDynamics callback, which posts to it once the request completes.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before initViews so that its fields are not null.
        View view = inflater.inflate(R.layout.fragment_nav_dynamic, container, false);
        ButterKnife.bind(this, view);
        initViews();
        topicAdapter = new TopicDynamicAdapter(bannerTopics);
        dynamicTopic.setAdapter(topicAdapter);
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TopicActivity.class);
                // position indexes bannerTopics, the list the adapter shows, not topics.
                intent.putExtra("data", bannerTopics.get(position));
                startActivity(intent);
            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReleaseDynamicActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when tab 3 is current. page goes back to 1, so the reload replaces the list
        // and the next load more asks for page 2.
        if (TabState.currentTab == 3) {
            page = 1;
            loadDynamics(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void noOp() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Only ends the refresh header; no request is made.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter rises before the request, and finishLoadMore runs at once without waiting
        // for the response. For example, from page 1 this asks for page 2, and that response is
        // appended.
        page = page + 1;
        loadDynamics(page);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onAttentionChanged(boolean attention) {
        // Only a change to true acts. It clears the stored "isShowing" flag, which the timer in
        // showPopup sets back after 1.5 seconds, and the feed is redrawn at both points.
        if (attention) {
            SpUtils.putBoolean(ChatApplication.getContext(), "isShowing", false);

            showPopup();
            dynamicAdapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onStateChanged(true);
            }
        }
    }

    /**
     * 显示 吐司弹窗
     */
    private void showPopup() {
        // Inflated with no parent; the same view serves as the anchor for both show calls.
        View contentView = View.inflate(getContext(), R.layout.pop_window, null);
        // The 100 by 100 size is replaced by WRAP_CONTENT below, before the popup is shown.
        popupWindow = new PopupWindow(contentView, 100, 100);//define a popupWindow
        // 点击 window 外的区域 是否 消失
        popupWindow.setOutsideTouchable(false);
        // 设置 窗口宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置 窗口高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 800);
        popupWindow.showAsDropDown(contentView, 100, 900);
        popupWindow.setBackgroundDrawable(ChatApplication.getContext().getResources().getDrawable(R.color.gray_e8));

        // Timer runs the task on its own thread, so the dismissal and the flag reset are posted
        // through handler. 1500 ms after the popup opens, isShowing is stored as true and the feed
        // is redrawn.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        SpUtils.putBoolean(ChatApplication.getContext(), "isShowing", true);
                        dynamicAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        timer.schedule(task, 1500);//1.5秒后执行上面定义的操作
    }
}
