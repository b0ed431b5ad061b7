/*
 * Shows the posts of one topic. The topic arrives as a serialized DataBean in the "data" extra and
 * its name becomes the title. The first feed page is then fetched and filtered on the device by
 * topic name. The RecyclerView's adapter and this class share the same dynamics list, so matches
 * are appended to it on the main thread and the adapter is told to redraw.
 */
package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.ui.adapter.DynamicAdapter;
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
 * One topic, the "data" extra: its name and the posts of the feed's first page that carry it.
 */
public class TopicActivity extends CommonActivity {

    /**
     * Backing list handed to DynamicAdapter; it is changed only on the main thread, each time
     * followed by notifyDataSetChanged.
     */
    private List<DynamicBean> dynamics = new ArrayList<>();
    private DynamicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present and be a TopicEntity.DataBean, as TopicListActivity puts it;
        // the final local is also read by the callback to filter.
        final TopicEntity.DataBean topic = (TopicEntity.DataBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(topic.getName());
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicAdapter(this, dynamics, false, this);
        list.setAdapter(adapter);
        // Always page 1 of 20, so the topic shows only matching posts among those first entries;
        // there is no further paging.
        FormBody body = new FormBody.Builder().add("page", "1").add("pageSize", "20")
                .add("userid", SpUtils.getString(getApplicationContext(), "userid", "")).build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/dynamic/list").post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Non-JSON bodies, a missing "data" field and network failures all leave the list
                // empty without any message.
                if (JsonUtils.isJson(result)) {
                    JSONObject object = JSON.parseObject(result);
                    if (object.getString("data") != null) {
                        final List<DynamicBean> found = new ArrayList<>();
                        for (DynamicBean dynamic : JSON.parseArray(object.getString("data"), DynamicBean.class)) {
                            // Matching is by exact string equality of the names, so a post whose
                            // topic name differs only in case is left out.
                            if (topic.getName().equals(dynamic.getTopicName())) {
                                found.add(dynamic);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dynamics.addAll(found);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }
}
