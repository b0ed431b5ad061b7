/*
 * Shows a list of chat places in a RecyclerView inside a SwipeRefreshLayout and opens
 * ChatPlaceDetailActivity for a tapped item. onCreateView binds the views, initRecycler builds the
 * adapter over the shared places list, and loadPlaces then posts the saved address with OkHttp.
 * The response is read on OkHttp's worker thread and applied on the UI thread. There the list is
 * refilled in place and cached as JSON, and each place's photo URL is stored and preloaded with
 * Glide. The order matters because the response handler calls adapter.notifyDataSetChanged, which
 * needs initRecycler to have run first.
 */
package nectarine.data.chitchat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.activity.ChatPlaceDetailActivity;
import nectarine.data.chitchat.ui.adapter.ChatPlaceFragmentAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.ChatPlaceEntity;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聊天地点
 */
public class ChatPlaceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.placeRecycler)
    RecyclerView placeRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private ChatPlaceFragmentAdapter adapter;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place.
     * Replacing it would leave the adapter showing the old list.
     */
    private List<ChatPlaceEntity> places = new ArrayList<>();
    private List<String> photos = new ArrayList<>();

    /**
     * The system recreates fragments through this public no-argument constructor.
     */
    public ChatPlaceFragment() {
    }

    /**
     * Hides the refresh spinner only when passed false; passing true leaves the spinner as it is.
     */
    private void stopRefreshing(boolean refreshing) {
        if (!refreshing) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A pull-to-refresh gesture only stops the spinner; no new request is sent.
     */
    @Override
    public void onRefresh() {
        stopRefreshing(false);
    }

    /**
     * Treats the activity as gone when it is null, is finishing, or, on API 17 and later, is
     * destroyed. isDestroyed exists only from JELLY_BEAN_MR1, so older devices rely on the first
     * two checks alone.
     */
    public boolean isActivityGone(Activity activityInstance) {
        return activityInstance == null || activityInstance.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activityInstance.isDestroyed());
    }

    /**
     * 加载聊天地点的数据
     */
    public void loadPlaces() {
        swipeRefreshLayout.setColorSchemeResources(R.color.font_orange_color);
        // The refresh listener is set here, not when the views are bound, so swipes are handled
        // only after loadPlaces has run.
        swipeRefreshLayout.setOnRefreshListener(this);
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // The only form field is the address stored in preferences, with the given default used
        // when none is stored.
        builder.add("address", SpUtils.get(getContext(), "address", ""));
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/serial/list").post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body, can be called only once, and runs on
                // OkHttp's worker thread.
                final String json = response.body().string();
                if (json != null && json.length() > 0) {
                    if (JsonUtils.isValid(json)){
                        final JSONObject jsonObject = JSON.parseObject(json);
                        // Returns early if the fragment was detached while the request was in
                        // flight, because getActivity would then be null.
                        if (!isAdded()) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Requires code 0 and a non-null data string. getInteger returns
                                // an Integer, so a response without a code throws
                                // NullPointerException when it is compared to 0.
                                if (jsonObject.getInteger("code") == 0 && jsonObject.getString("data") != null) {
                                    places.clear();
                                    // For example, a data array of three objects replaces whatever
                                    // was shown with exactly those three places.
                                    List<ChatPlaceEntity> list = JSON.parseArray(jsonObject.getString("data"), ChatPlaceEntity.class);
                                    places.addAll(list);
                                    // Caches the whole list as JSON under ChatPlaceList, using the
                                    // application instance rather than this fragment's context.
                                    SpUtils.put(ChatApplication.getInstance(), "ChatPlaceList", JSON.toJSONString(places));
                                    adapter.notifyDataSetChanged();
                                    for (int i = 0; i < places.size(); i++) {
                                        // The check is repeated on each pass because getContext
                                        // and Glide.with need a live activity.
                                        if (!isActivityGone(getActivity())) {
                                            // Each photo URL is stored under placeImage followed
                                            // by the serial name, so two places with the same
                                            // serial name overwrite one entry.
                                            SpUtils.put(getContext(), "placeImage" + places.get(i).getSerialName(), places.get(i).getPhoto());
                                            // Loads the image as a bitmap into Glide's disk cache
                                            // using the source strategy, without displaying it.
                                            Glide.with(getContext()).load(places.get(i).getPhoto()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecycler() {
        placeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatPlaceFragmentAdapter(places, true);
        placeRecycler.setAdapter(adapter);
        // Only taps on child views that the adapter registers reach this listener. position
        // indexes places, which is the same list the adapter shows.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped place's name, photo URL and description as the extras
                // serialName, serialPhoto and serialDescr.
                Intent intent = new Intent(getActivity(), ChatPlaceDetailActivity.class);
                intent.putExtra("serialName",places.get(position).getSerialName());
                intent.putExtra("serialPhoto",places.get(position).getPhoto());
                intent.putExtra("serialDescr",places.get(position).getSerialDescr());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_place, container, false);
        // Must run before initRecycler and loadPlaces, since both use the bound placeRecycler and
        // swipeRefreshLayout fields.
        ButterKnife.bind(this, view);
        initRecycler();
        loadPlaces();
        return view;
    }
}
