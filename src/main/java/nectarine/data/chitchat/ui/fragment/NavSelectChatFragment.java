/*
 * Shows up to three featured videos at a time in a child VideoContainerFragment and lets the user
 * step through further pages of them. When the view is created, it picks one of two server lists
 * by the stored coin balance. It fills selectBeans on the OkHttp background thread, then on the UI
 * thread shows items 0–2. Each refresh click after that shows the next group of three, using
 * pageIndex and pageCount: the load callbacks set them and onClick advances them. The list is
 * reshuffled when the pages run out.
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
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.Video;
import nectarine.data.chitchat.model.entity.VideoSelectBean;
import nectarine.data.chitchat.utils.CornerRadiusHelper;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavSelectChatFragment extends Fragment {
    /**
     * Activity captured in onAttach; the network callbacks use it to get back onto the UI thread.
     */
    private Activity hostActivity;
    /**
     * Beans for the three slots of the page on screen; they are passed together to
     * VideoContainerFragment.newInstance.
     */
    private VideoSelectBean firstBean = null;
    private VideoSelectBean secondBean = null;
    private VideoSelectBean thirdBean = null;
    /**
     * Number of full three-item pages, set once a list arrives; it stays 0 until then, so refresh
     * clicks do nothing.
     */
    private int pageCount = 0;
    /**
     * Source list for all pages; the load callbacks replace or refill it, and shuffles reorder it.
     */
    private List<VideoSelectBean> selectBeans = new ArrayList<>();
    private List<Video> videoList = new ArrayList<>();
    /**
     * Index of the next page to show; it starts at 1 because the load callbacks already show page
     * 0.
     */
    private int pageIndex = 1;

    /**
     * Refresh handler bound through ButterKnife; with pageCount 0 or 1 there is no other page to
     * show, so it returns.
     */
    @OnClick(R.id.ll_refresh)
    public void onClick(View v) {
        if (pageCount <= 1) {
            return;
        }
        // Each page shows three videos; reshuffle after the last page.
        if (pageIndex < pageCount) {
            firstBean = selectBeans.get(pageIndex * 3);
            secondBean = selectBeans.get(pageIndex * 3 + 1);
            thirdBean = selectBeans.get(pageIndex * 3 + 2);
            VideoContainerFragment containerFragment = VideoContainerFragment.newInstance(firstBean, secondBean, thirdBean);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // A plain commit is used here, which throws if the activity has already saved its
            // state; the load callbacks use commitAllowingStateLoss instead.
            ft.replace(R.id.fl_container, containerFragment);
            ft.commit();
            pageIndex++;
            if (pageIndex == pageCount) {
                pageIndex = 0;
                Collections.shuffle(selectBeans);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in a field because getActivity() returns null once the fragment is detached, while
        // the callbacks still need an Activity to post to.
        hostActivity = getActivity();
        // Builds a CornerRadiusHelper with a 5 dp radius converted to pixels for this context.
        new CornerRadiusHelper(getContext(), CornerRadiusHelper.dpToPx(getContext(), 5.0F));
    }

    /**
     * Factory with an empty argument bundle; no parameters are passed in.
     */
    public static NavSelectChatFragment newInstance() {
        NavSelectChatFragment fragment = new NavSelectChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Posts an empty form to the server's select-list endpoint and, on success, reads the "data"
     * array as VideoSelectBean objects. The callback runs on an OkHttp worker thread, so the
     * fragment is only touched inside the runOnUiThread block.
     */
    private void loadSelectList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request.Builder builder1 = new Request.Builder();
        Request request = builder1.url("http://chat.example/chatserver//api/video/select/list").post(body).build();
        Call call = client.newCall(request);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure only a log line is written; no page is shown and pageCount
                // keeps its value.
                Log.d("NavSelectChatFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once; this single string serves both the log
                // and the parse.
                String result = response.body().string();
                Log.d("NavSelectChatFragment", "result : " + result);
                if (result != null && result.length() > 0) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // If "data" is missing, selectBeans keeps its earlier contents, and the UI
                        // step below shows whatever is there.
                        if (jsonObject.getString("data") != null) {
                            selectBeans = JSON.parseArray(jsonObject.getString("data"), VideoSelectBean.class);
                        }
                    }
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the UI work if the fragment was detached while the request was in
                        // flight, since getChildFragmentManager needs an attached fragment.
                        if (!isAdded()) return;
                        if (selectBeans != null && selectBeans.size() > 0) {
                            // Integer division: 7 beans give 2 pages and 5 give 1. One or two
                            // beans would give 0, so the branches below force 1, which still
                            // leaves onClick inactive.
                            pageCount = selectBeans.size() / 3;
                            if (selectBeans.size() == 1)
                            {
                                firstBean = selectBeans.get(0);
                                pageCount = 1;
                            }
                            else if (selectBeans.size() == 2)
                            {
                                firstBean = selectBeans.get(0);
                                secondBean = selectBeans.get(1);
                                pageCount = 1;
                            }
                            else
                            {
                                firstBean = selectBeans.get(0);
                                secondBean = selectBeans.get(1);
                                thirdBean = selectBeans.get(2);
                            }
                            VideoContainerFragment containerFragment = VideoContainerFragment.newInstance(firstBean, secondBean, thirdBean);
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.replace(R.id.fl_container, containerFragment);
                            // commitAllowingStateLoss lets the transaction go through even if the
                            // activity saved its state before the response arrived.
                            ft.commitAllowingStateLoss();
                        }
                    }
                });
            }
        };
        call.enqueue(callback);
    }

    /**
     * Chooses the source by the "coin" value saved in SpUtils, 0 if absent: 499 coins loads the
     * select list, and 500 or more loads the full video list.
     */
    private void loadVideos() {
        int userCoin = SpUtils.getInt(getContext(), "coin", 0);

        if (userCoin < 500) {
            loadSelectList();
        } else {
            loadVideoList();
        }
    }

    /**
     * Same request and display flow as loadSelectList, but against the full video-list endpoint,
     * turning each Video into a VideoSelectBean.
     */
    private void loadVideoList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request.Builder builder1 = new Request.Builder();
        Request request = builder1.url("http://chat.example/chatserver//api/all/video/list").post(body).build();
        Call call = client.newCall(request);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("NavSelectChatFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("NavSelectChatFragment", "result : " + result);
                if (result != null && result.length() > 0) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getString("data") != null) {
                            videoList = JSON.parseArray(jsonObject.getString("data"), Video.class);
                            // Cleared in place before refilling, so an empty "data" array leaves
                            // no beans and nothing new is shown.
                            selectBeans.clear();
                            if (videoList.size() > 0)
                            {
                                for (Video video : videoList)
                                {
                                    // Only the video id, user id and URL are copied from each
                                    // Video; other VideoSelectBean fields stay at their defaults.
                                    VideoSelectBean bean = new VideoSelectBean();
                                    bean.setVideoId(video.getVideoid());
                                    bean.setUserid(video.getUserid());
                                    bean.setVideoUrl(video.getVideoUrl());
                                    selectBeans.add(bean);
                                }
                                // Shuffled so the first page, items 0–2, varies between loads.
                                Collections.shuffle(selectBeans);
                            }
                        }
                    }
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (selectBeans != null && selectBeans.size() > 0) {
                            // Same paging rule as the select-list path: size / 3, forced to 1 for
                            // one or two beans.
                            pageCount = selectBeans.size() / 3;
                            if (selectBeans.size() == 1)
                            {
                                firstBean = selectBeans.get(0);
                                pageCount = 1;
                            }
                            else if (selectBeans.size() == 2)
                            {
                                firstBean = selectBeans.get(0);
                                secondBean = selectBeans.get(1);
                                pageCount = 1;
                            }
                            else
                            {
                                firstBean = selectBeans.get(0);
                                secondBean = selectBeans.get(1);
                                thirdBean = selectBeans.get(2);
                            }
                            VideoContainerFragment containerFragment = VideoContainerFragment.newInstance(firstBean, secondBean, thirdBean);
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.replace(R.id.fl_container, containerFragment);
                            ft.commitAllowingStateLoss();
                        }
                    }
                });
            }
        };
        call.enqueue(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nav_select_chat, container, false);
        // Binding happens before loadVideos so the refresh click handler is wired; every new view
        // starts a fresh load.
        ButterKnife.bind(this, rootView);
        loadVideos();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
