/*
 * Shows a list of recommended entries. On view creation it posts the type field to the server,
 * parses the reply's data array into GirlBean items and shows them in a vertical RecyclerView
 * through RecomendAdapter. A pull-to-refresh gesture sends the same request again. Replies arrive
 * on an OkHttp thread, and the list is swapped in on the UI thread.
 */
package nectarine.data.chitchat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.adapter.RecomendAdapter;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavRecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity captured in onAttach; used for runOnUiThread and as the adapter's context.
     */
    private Activity activity;
    /**
     * Replaced wholesale by each successful reply rather than appended to.
     */
    private List<GirlBean> girlList = new ArrayList<>();
    /**
     * Sent as the "type" form field on every request, including refreshes.
     */
    String type = "推荐";
    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nav_recommend, container, false);
        ButterKnife.bind(this, rootView);
        // The request is asynchronous, and its reply is handled only after binding, so the views
        // are ready. It does not depend on the refresh listener set up next.
        loadRecommendList();
        setupRefreshLayout();
        return rootView;
    }

    private void loadRecommendList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", type);
        FormBody formBody = builder.build();
        String url = "http://api.example/chatserver//api/anchor/list/by/type";
        client.newCall(new Request.Builder().url(url).post(formBody).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("NavDynamicFragment", "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        // Only a non-empty JSON reply with a data field is used. Any other reply,
                        // or a failure, only logs and leaves the current list on screen.
                        if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                            JSONObject jsonObject = JSON.parseObject(res);
                            if (jsonObject.getString("data") != null) {
                                Log.d("NavDynamicFragment", "res data : " + jsonObject.getString("data"));
                                girlList = JSON.parseArray(jsonObject.getString("data"), GirlBean.class);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each reply installs a new layout manager and a new
                                        // adapter, so the list shows only the latest data.
                                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                        RecyclerView.Adapter adapter = new RecomendAdapter(activity, girlList);
                                        mRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull always passes false, so it reloads the first list.
        pullRefresh(false);
    }

    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }


    /**
     * Only loadMore false does anything. The spinner is stopped before the request is sent, so it
     * does not wait for the reply.
     */
    private void pullRefresh(final boolean loadMore) {
        if (!loadMore) {
            refreshLayout.setRefreshing(false);
            loadRecommendList();
            Log.d("NavDynamicFragment", "下拉刷新");
        }
    }
}
