/*
 * Shows anchors from the server in a two-column grid with pull-to-refresh, and lets the user open
 * an anchor's detail page or start a video call from a grid item. A load posts to the anchor
 * video-list endpoint and parses "data" into GirlBean objects on the OkHttp thread. On the UI
 * thread it then copies them into girlList, the list the adapter displays. A call first checks the
 * stored coin balance, then asks the server for the anchor's online state; OnlineStateCallback
 * handles the reply and passes it to OnlineStateRunnable to open the call screen.
 */
package nectarine.data.chitchat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.activity.RealAnchorDetailActivity;
import nectarine.data.chitchat.ui.adapter.VideoListAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.videoRecycler)
    protected RecyclerView videoRecycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Holds the most recent parsed response before it is copied to the screen; each load reassigns
     * it.
     */
    private List<GirlBean> loadedGirls = new ArrayList<>();
    /**
     * The adapter's backing list; it is only changed on the UI thread, followed by
     * notifyDataSetChanged.
     */
    private List<GirlBean> girlList = new ArrayList<>();
    private VideoListAdapter adapter;

    public static NavVideoFragment newInstance() {
        NavVideoFragment fragment = new NavVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nav_video, container, false);
        ButterKnife.bind(this, rootView);
        // The adapter must exist before loadVideos, since the load's UI step calls
        // adapter.notifyDataSetChanged.
        setupRecycler();
        loadVideos();
        return rootView;
    }

    private void setupRecycler() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        videoRecycler.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(girlList, getActivity());
        videoRecycler.setAdapter(adapter);
        // Item children are told apart by view id: the photo opens the detail screen and the call
        // button starts a video call.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_url:
                        Intent intent = new Intent(getActivity(), RealAnchorDetailActivity.class);
                        // Positions index girlList, the same list the adapter shows, so the extras
                        // belong to the tapped item.
                        intent.putExtra("userid", "" + girlList.get(position).getUserid());
                        intent.putExtra("anchorType", girlList.get(position).getAnchorType());
                        intent.putExtra("photoUrl", girlList.get(position).getPhotoUrl());
                        // True for the first 30 positions, 0 to 29; position 30 and later pass
                        // false.
                        intent.putExtra("showDistance", position < 30);
                        startActivity(intent);
                        break;
                    case R.id.ll_queryApp:
                        // Passes true, so calls started from the grid take the video branch and
                        // its 500-coin minimum.
                        startCall(true, girlList.get(position).getUserid(), girlList.get(position).getPhotoUrl(), girlList.get(position).getName());
                        break;
                }
            }
        });
    }

    /**
     * Fills an EventBean with the current user's id, name and photo from SpUtils, then stops with
     * a toast if the balance is too low: video needs at least 500 coins, voice 300. For example,
     * 400 coins refuses video but would allow voice. Only after the check passes does it query the
     * anchor's online state.
     */
    private void startCall(Boolean isVideo, long friendId, String photoUrl, String name) {
        int userCoin = SpUtils.getInt(getContext(), "coin", 0);
        String userId = SpUtils.getString(getContext(), "userid", "");
        String userName = SpUtils.getString(getContext(), "userName", "");
        String userPhoto = SpUtils.getString(getContext(), "photoUrl", "");
        EventBean bean = new EventBean();
        bean.setSenderid(userId);
        bean.setSenderName(userName);
        bean.setSenderPhoto(userPhoto);
        if (isVideo) {
            bean.setType("视频");
            if (userCoin < 500) {
                Toast.makeText(ChatApplication.getAppContext(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            bean.setType("语音");
            if (userCoin < 300) {
                Toast.makeText(ChatApplication.getAppContext(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        bean.setContent("");
        bean.setFriendid("" + friendId);

        // The friend id is passed both as a long for the request form and as text for the call
        // screen.
        checkOnlineState(friendId, bean, isVideo, "" + friendId, name, photoUrl);

    }


    /**
     * Posts the anchor's id as "userid" to the online-state endpoint. The reply goes to an
     * OnlineStateCallback built with the short constructor, so its userId and zid stay unset.
     */
    private void checkOnlineState(long friendId, EventBean bean, Boolean isVideo, String friendIdText, String name, String photoUrl) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + friendId);

        FormBody body = builder.build();
        Request.Builder builder1 = new Request.Builder();
        Request request = builder1.url("http://chat.example/chatserver//api/anchor/online/state").post(body).build();
        Call call = client.newCall(request);
        Callback callback = new OnlineStateCallback(this, bean, isVideo, name, friendIdText, photoUrl);
        call.enqueue(callback);
    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout on a pull gesture.
        reloadIfNeeded(false);
    }

    /**
     * With force false, the spinner is stopped at once and a new load starts; with force true,
     * nothing happens.
     */
    private void reloadIfNeeded(boolean force) {
        if (!force) {
            refreshLayout.setRefreshing(false);
            loadVideos();
        }
    }

    public void loadVideos() {
        // Cleared on the calling thread; the response then replaces the list rather than adding to
        // it.
        loadedGirls.clear();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        FormBody body = builder.build();
        Request.Builder builder1 = new Request.Builder();
        Request request = builder1.url("http://chat.example/chatserver//api/anchor/video/list").post(body).build();
        Call call = client.newCall(request);
        Callback callback = new Callback() {
            // Failures are ignored, so the grid keeps its current items.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getString("data") != null) {
                            loadedGirls = JSON.parseArray(jsonObject.getString("data"), GirlBean.class);
                            // Stops when the fragment is detached, since getActivity would then
                            // return null.
                            if (!isAdded()) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each bean gets its index in the response as its position
                                    // before the copy into girlList.
                                    for (int i = 0; i < loadedGirls.size(); i++) {
                                        loadedGirls.get(i).setPosition(i);
                                    }
                                    // the shown list is replaced here, together with the notify
                                    girlList.clear();
                                    girlList.addAll(loadedGirls);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }

                    }
                }

            }
        };
        call.enqueue(callback);
    }
}
