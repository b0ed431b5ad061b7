/*
 * Shows the anchors' date posts, loaded ten per page from the server and filtered locally by type.
 * loadPeople POSTs the user id and page number with OkHttp and parses the reply with fastjson on
 * the background thread. It then posts to the main handler, which replaces or extends allPeople,
 * and showPeople rebuilds people, the adapter's list, from it. A category change from
 * NavAppointFragment only refilters and sends no request. Pull-to-refresh resets to page 1 and
 * replaces the list; load-more advances the page and appends.
 */
package nectarine.data.chitchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.ChatPeopleDetailActivity;
import nectarine.data.chitchat.ui.activity.RealAnchorDetailActivity;
import nectarine.data.chitchat.ui.adapter.ChatPeopleFragmentAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 约会列表: the anchors' date posts from the server, a page at a time, narrowed to the chosen type.
 */
public class ChatPeopleFragment extends Fragment implements NavAppointFragment.OnCategoryChangeListener, OnRefreshLoadMoreListener {
    @BindView(R.id.appointRecycler)
    RecyclerView appointRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.ll_app)
    FrameLayout llApp;

    /**
     * Every post loaded so far, across pages. It is changed only on the main thread, inside the
     * handler.
     */
    private List<ChatPeopleEntity> allPeople = new ArrayList<>();
    /**
     * The same list instance given to the adapter, so showPeople clears and refills it in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<ChatPeopleEntity> people = new ArrayList<>();
    private ChatPeopleFragmentAdapter adapter;
    /**
     * Bound to the main looper so OkHttp callback results touch the lists and views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1 and is sent as the page form field.
     */
    private int page = 1;
    // -1 shows every type
    private int category = -1;

    public ChatPeopleFragment() {
    }

    public static ChatPeopleFragment newInstance() {
        ChatPeopleFragment fragment = new ChatPeopleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_people, container, false);
        // Must run before the listener and recycler setup below, because both use the bound views.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(this);
        initRecycler();
        // The fragment can outlive its view, so a recreated view starts again from page 1 and
        // replaces the old list.
        page = 1;
        loadPeople(true);
        return view;
    }

    public void initRecycler() {
        appointRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets people, the filtered list, rather than allPeople.
        adapter = new ChatPeopleFragmentAdapter(people);
        appointRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes people, the adapter's own data, so it matches the row
                // tapped even when a category filter is on.
                ChatPeopleEntity item = people.get(position);
                Intent intent;
                // Tapping the head photo opens the anchor's profile. Any other child view opens
                // the post detail with isme set to false.
                if (view.getId() == R.id.ivHeadPhoto) {
                    // Ids above 1000000 open the real-anchor screen, which also receives the photo
                    // URL.
                    if (item.getUserid() > 1000000L) {
                        intent = new Intent(getActivity(), RealAnchorDetailActivity.class);
                        intent.putExtra("photoUrl", item.getPhoto());
                    } else {
                        intent = new Intent(getActivity(), AnchorDetailActivity.class);
                    }
                    // Sent as a String, made by appending the long to an empty string.
                    intent.putExtra("userid", item.getUserid() + "");
                    intent.putExtra("chatDataDetail", item.getTime());
                    intent.putExtra("chatDataAddress", item.getAddress());
                    // The whole post goes as a Serializable extra, including its commentList.
                    intent.putExtra("chatData", item);
                } else {
                    intent = new Intent(getActivity(), ChatPeopleDetailActivity.class);
                    intent.putExtra("detailList", item);
                    intent.putExtra("isme", false);
                }
                startActivity(intent);
            }
        });
        // Runs after setAdapter because showPeople notifies the adapter. At this point allPeople
        // is still empty, so the tip shows until data arrives.
        showPeople();
    }

    /**
     * Asks for the current page; override replaces what was loaded, else the page is appended.
     */
    private void loadPeople(final boolean override) {
        // The page size is fixed at 10, so load-more asks for items 11 to 20 on page 2.
        FormBody body = new FormBody.Builder()
                .add("userid", AppUtils.getUserId(ChatApplication.getInstance()))
                .add("page", "" + page)
                .add("pageSize", "10")
                .build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/appointment/list").post(body).build();
        // enqueue runs the call off the main thread, and both callbacks arrive there too. A new
        // client is built for each load.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in res.
                String res = response.body().string();
                // A non-JSON reply, or one without a data field, gives null, and the list is left
                // as it was.
                String data = JsonUtils.isJson(res) ? JSON.parseObject(res).getString("data") : null;
                if (data == null) {
                    return;
                }
                // Parsing happens on the callback thread, and only the finished list is handed to
                // the main thread.
                final List<ChatPeopleEntity> loaded = JSON.parseArray(data, ChatPeopleEntity.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // override is true for the first load and for refresh, so old posts are
                        // dropped. Load-more passes false and appends, so a second page of 10
                        // after the first gives 20 posts.
                        if (override) {
                            allPeople.clear();
                        }
                        allPeople.addAll(loaded);
                        // Refilters after every change, so a newly loaded page respects the
                        // current category.
                        showPeople();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the visible list from allPeople by category. For example, with category 2 and posts
     * of types 1, 2 and 2, the last two are shown.
     */
    private void showPeople() {
        people.clear();
        for (ChatPeopleEntity item : allPeople) {
            if (category < 0 || item.getType() == category) {
                people.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        // The tip shows whenever the filtered list is empty, even if allPeople holds posts of
        // other types.
        tvTip.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCategoryChanged(int category) {
        // Filtering is local only: no request is sent and page is not changed.
        this.category = category;
        showPeople();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {//下拉
        // The refresh spinner is closed at once, before the reply arrives, and the list updates
        // later when the handler runs.
        page = 1;
        loadPeople(true);
        layout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {//上拉
        // The page is advanced before the request so that the next ten posts are asked for.
        page++;
        loadPeople(false);
        layout.finishLoadMore();
    }
}
