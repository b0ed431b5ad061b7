/*
 * Lists the dynamic posts of the anchor named by the launching intent, reloading on every resume
 * and on each pull-to-refresh. Each load posts the stored userid and the anchorId to the server
 * and parses the "data" array into DynamicBean items. It then adds one to the comment count of any
 * item the user has commented on locally. On the UI thread, it replaces the contents of the list
 * shared with DynamicAdapter.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.ui.adapter.DynamicAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyDynamicActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Same instance handed to DynamicAdapter. It is only cleared and refilled on the UI thread,
     * never reassigned, so the adapter keeps seeing the current items.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();
    private DynamicAdapter dynamicAdapter;
    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureScreen) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.setStatusBarColor(this.getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_my_dynamic);
        ButterKnife.bind(this);
        initRecyclerView();
    }

    /**
     * The only initial load happens here rather than in onCreate, so the list is also refreshed
     * each time the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDynamicList();
    }

    /**
     * A new OkHttpClient is built per call. userid falls back to an empty string, and anchorId
     * comes from the launching intent, which is expected to carry that extra because the form
     * needs a non-null value.
     */
    private void loadDynamicList() {
        Intent intent = getIntent();
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("userid", userId);
        bodyBuilder.add("anchorId", intent.getStringExtra("anchorId"));
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/dynamic/info/list")
                .post(formBody)
                .build();

        // The request runs asynchronously; OkHttp invokes these callbacks on a background thread,
        // not the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read as a string only once, so it is kept in responseBody for
                // every check that follows.
                String responseBody = response.body().string();
                List<DynamicBean> lists = new ArrayList<>();
                // Only a non-empty, valid JSON body with a "data" field is parsed. Otherwise the
                // list is emptied, and the adapter is still notified.
                if (responseBody != null && responseBody.length() > 0 && JsonUtils.isValidJson(responseBody)) {
                    JSONObject object = JSON.parseObject(responseBody);
                    if (object.getString("data") != null) {
                        lists.addAll(JSON.parseArray(object.getString("data"), DynamicBean.class));
                        // Count the user's own locally sent comment
                        for (int i = 0; i < lists.size(); i++) {
                            // The flag key joins "DyComment", the item's create time and its
                            // content, and only the value "YES" counts. For example, an item with
                            // commentNum 3 whose flag is "YES" shows 4.
                            boolean isSend = SpUtils.getString(ChatApplication.getInstance(), "DyComment" + lists.get(i).getCreateTime() + lists.get(i).getContent(), "NO").equals("YES");
                            if (isSend) {
                                lists.get(i).setCommentNum(lists.get(i).getCommentNum() + 1);
                            }
                        }
                    }
                }
                // OkHttp delivers responses off the main thread; the adapter's list is changed and
                // the adapter notified on the UI thread. Replacing the items, not appending them,
                // keeps a reload from showing a second copy.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dynamicList.clear();
                        dynamicList.addAll(lists);
                        dynamicAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Wires pull-to-refresh to onRefresh and turns off the overscroll glow. The adapter is given
     * dynamicList itself, which loadDynamicList later fills.
     */
    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        dynamicAdapter = new DynamicAdapter(this, dynamicList, true,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(dynamicAdapter);
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * The spinner stops at once; new items appear later, when the reload's response reaches the UI
     * thread.
     */
    @Override
    public void onRefresh() {
        finishRefresh(false);
    }

    /**
     * Only the false case does anything: it stops the spinner and starts a reload. Passing true
     * has no effect.
     */
    private void finishRefresh(boolean isHaveData) {
        if (!isHaveData) {
            refreshLayout.setRefreshing(false);
            loadDynamicList();
        }
    }
}
