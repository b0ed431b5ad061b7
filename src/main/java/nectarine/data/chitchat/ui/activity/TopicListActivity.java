/*
 * Lists every topic returned by the topic list endpoint and opens TopicActivity for a tapped row.
 * The fetch lives in the static loadTopics so another screen can fill its own list and adapter the
 * same way. The request runs on an OkHttp thread, and the parsed topics are appended and announced
 * on the given activity's main thread.
 */
package nectarine.data.chitchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.adapter.TopicListAdapter;
import nectarine.data.chitchat.ui.entity.TopicEntity;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All topics from /api/topic/list. A row opens that topic.
 */
public class TopicListActivity extends CommonActivity {

    /**
     * Shared with TopicListAdapter; click positions index into it, so it must hold exactly the
     * rows the adapter shows.
     */
    private List<TopicEntity.DataBean> topics = new ArrayList<>();
    private TopicListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicListAdapter(topics);
        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TopicListActivity.this, TopicActivity.class);
                // The row's DataBean is passed whole as a Serializable extra, which TopicActivity
                // reads back by the same "data" key.
                intent.putExtra("data", topics.get(position));
                startActivity(intent);
            }
        });
        loadTopics(this, topics, adapter);
    }

    /**
     * Adds the topics of /api/topic/list to the list and refreshes its adapter; ReleaseDynamicActivity
     * loads its topic choice the same way.
     */
    static void loadTopics(final Activity activity, final List<TopicEntity.DataBean> topics, final RecyclerView.Adapter adapter) {
        // The endpoint is called with an empty form body.
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/topic/list").post(new FormBody.Builder().build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Non-JSON replies, a null "data" field and failures leave the list unchanged.
                if (JsonUtils.isJson(result)) {
                    JSONObject object = JSON.parseObject(result);
                    if (object.getString("data") != null) {
                        final List<TopicEntity.DataBean> data = JSON.parseArray(object.getString("data"), TopicEntity.DataBean.class);
                        // activity serves only to reach its main thread. The list is appended to,
                        // never cleared, so a second call would add the same topics again.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topics.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }
}
