/*
 * Shows a pull-to-refresh list of voice anchors and handles the greeting and call actions on each
 * row. Pages of 48 anchors come over OkHttp: the first screen is filtered to voice anchors in
 * loadAnchorList, while later pages go through AnchorListCallback and AnchorListAppender. The
 * pageLoaded flags make refresh and load-more wait until the current page has arrived. Tapping a
 * row's call area resolves a virtual anchor to a real one once through RealAnchorCallback, then
 * sendChatEvent asks for the online state, and that chain ends in CallStarter. The greet button
 * sends chat messages and may ask the WebSocketHandler for a follow-up carrying a random number.
 */
package nectarine.data.chitchat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.ui.adapter.GirlListPageAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.GirlPagerRefreshEntity;
import nectarine.data.chitchat.ui.entity.RealAnchorIdEntity;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SameCityFragment extends Fragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Raw result of the first-screen fetch before it is filtered to voice anchors; loadAnchorList
     * assigns it and loadPage clears it.
     */
    private List<GirlBean> fetchedGirls = new ArrayList<>();
    /**
     * The adapter's backing list; as a CopyOnWriteArrayList it can take additions from the OkHttp
     * thread in loadAnchorList while the main thread iterates it.
     */
    List<GirlBean> girls = new CopyOnWriteArrayList<>();
    GirlListPageAdapter adapter;
    /**
     * The Handler binds to the looper of the thread that creates the fragment, and background
     * callbacks post their list and popup updates through it.
     */
    Handler handler = new Handler();
    /**
     * Maps each page number to whether its data has arrived; get(page) is unboxed, so the current
     * page needs an entry, and resetPageFlags presets pages 0 to 49.
     */
    Map<Integer, Boolean> pageLoaded = new HashMap<>();
    private int page = 1;//分页的第几页

    /**
     * getInstance creates the fragment on the first call and returns that same object on every
     * later call.
     */
    private static SameCityFragment instance;
    /**
     * With this array empty, the copy loop in the greet handler copies nothing, and orderBuffer
     * keeps its earlier values, which start as all zeros.
     */
    private int[] likeOrder = {};
    /**
     * Ten slots, one chosen at random per greeting: a slot value of 0 calls sendHiSimple, 1 calls
     * sendHi, and any other value sends nothing.
     */
    private int[] orderBuffer = new int[10];
    private int[] weights = new int[]{2,2,2,1,1,2,2,2,2,2};

    public static SameCityFragment getInstance() {
        if (instance == null) {
            instance = new SameCityFragment();
        }
        return instance;
    }

    /**
     * True while the popup is visible; the greet handler returns at once during those 1.5 seconds,
     * so repeated taps are ignored.
     */
    private boolean popupShowing = false;
    private PopupWindow popup;
    private WebSocketHandler chatSocket;
    Random random = new Random();
    /**
     * Peer id for the next chat: fetchRealAnchor sets it to the virtual id and RealAnchorCallback
     * replaces it with the real id.
     */
    String  anchorId;
    /**
     * Keeps the pre-flag clearing in AnchorListAppender from running more than once.
     */
    boolean preCleared;
    RealAnchorIdEntity.DataBean realAnchor = new RealAnchorIdEntity.DataBean();

    //获取真人主播的id
    private RealAnchorIdEntity.DataBean fetchRealAnchor(String userid, String name, final String photoUrl, String displayName){
        // The request is asynchronous, so the realAnchor returned at the end is whatever an
        // earlier response left; this lookup's result arrives later through RealAnchorCallback.
        anchorId = userid;
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder params = new FormBody.Builder();
        params.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        params.add("virtualAnchorid", userid);
        FormBody body = params.build();
        Request.Builder builder = new Request.Builder().url("http://chat.example/chatserver//api/voice/real/anchor").post(body);
        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(new RealAnchorCallback(this,userid, photoUrl,displayName, name));

        return realAnchor;
    }
    
    /**
     * Posts the anchor id to the online-state endpoint, and OnlineStateCallback receives the reply
     * together with everything CallStarter needs to build the call intent.
     */
    private void queryOnlineState(long userid, EventBean bean, 
                                  Boolean video, String name, String friendId, 
                                  String photoUrl, String zid) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder params = new FormBody.Builder();
        params.add("userid", ""+userid);
        FormBody body = params.build();
        Request.Builder builder = new Request.Builder().url("http://chat.example/chatserver//api/anchor/online/state").post(body);
        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(new OnlineStateCallback(this, video, userid, bean, name, friendId, photoUrl, zid));
    }

    /**
     * Builds an EventBean from the local user's stored id, name and photo plus the peer id, then
     * starts the online-state lookup; friendId must be numeric, or Long.parseLong throws.
     */
    final void sendChatEvent(Boolean video, String name, String friendId, String peerPhoto, String zid) {
        String userid = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        String userName = SpUtils.getString(ChatApplication.getInstance(), "userName", "");
        String photoUrl = SpUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        EventBean bean = new EventBean();
        bean.setSenderid(userid);
        bean.setSenderName(userName);
        bean.setSenderPhoto(photoUrl);
        bean.setType(video ? "" : "");
        bean.setContent("");
        bean.setFriendid(friendId);

        queryOnlineState(Long.parseLong(friendId), bean, video, name, friendId, peerPhoto, zid);
    }

    /**
     * Fetches the current page for the first screen. Unlike loadPage, it keeps only anchors whose
     * type is voice and stores each one's online state in SpUtils under onLineState plus the id.
     * It adds to girls directly on the OkHttp thread and posts only the adapter refresh to the
     * handler.
     */
    private void loadAnchorList() {
        {   //写手动的task

            // Proxy.NO_PROXY makes the client connect directly and ignore any system proxy
            // setting.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .proxy(Proxy.NO_PROXY).build();
            FormBody.Builder params = new FormBody.Builder();
            params.add("page", "" + page);
            params.add("pageSize", "48");
            FormBody body = params.build();
            Request.Builder builder = new Request.Builder().url("http://chat.example/chatserver//api/voice/anchor/list").post(body);
            Request request = builder.build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                        JSONObject jsonObj = JSON.parseObject(res);
                        if (jsonObj.getString("data") != null) {
                            fetchedGirls = JSON.parseArray(jsonObj.getString("data"), GirlBean.class);

                            {
                                for (int i = 0; i < fetchedGirls.size(); i++) {
                                    if (TextUtils.equals("voice",fetchedGirls.get(i).getAnchorType())){
                                        girls.add(fetchedGirls.get(i));
                                        SpUtils.putString(ChatApplication.getInstance(),
                                                "onLineState"+ fetchedGirls.get(i).getUserid(),
                                                fetchedGirls.get(i).getOnlineState());
                                    }
                                }

                                if (girls != null) {
                                    pageLoaded.put(page, true);
                                    ChatConfig.addGirls(girls);
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }

                    }
                }
            });

        }
    }

    /**
     * Marks pages 0 to 49 as not loaded. onRefresh calls this right after loadPage, and both run
     * on the main thread before the reply is posted, so the refreshed page stays false until
     * AnchorListAppender sets it. That blocks further refresh or load-more until then.
     */
    private void resetPageFlags() {
        for (int i = 0; i < 50; i++) {
            pageLoaded.put(i, false);
        }
    }


    /**
     * Sets up the list: it opens the chat socket for this user, restores the list cached under
     * firstList or else fetches page 1, and installs the row click handlers. It must run after
     * ButterKnife.bind, because it uses mRv and refreshLayout.
     */
    private void initView() {
        chatSocket = WebSocketHandler.getInstance("wss://chat.example/chatserver/robot/chat/"
                + AppUtils.getUserId(ChatApplication.getInstance()));
        // showRead is true only when the stored permission.use value equals off, and it is handed
        // to the adapter.
        boolean showRead = SpUtils.getString(ChatApplication.getInstance(), "permission.use", "").equals("off");
        String firstList = SpUtils.getString(getContext(),"firstList","");

        refreshLayout.setOnRefreshLoadMoreListener(this);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        refreshLayout.setRefreshHeader(classicsHeader);

        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new GirlListPageAdapter(girls, showRead);
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator;
        // turning off change animations keeps rows from flashing on notifyItemRangeChanged.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRv.setAdapter(adapter);
        // A cached list skips the network fetch entirely, so further pages arrive only through
        // pull-to-refresh or load-more.
        if (!TextUtils.isEmpty(firstList)) {//从sp中获取  有history
        {
            List<GirlBean> girllist = JSON.parseArray(firstList, GirlBean.class);
            girls.addAll(girllist);
            adapter.notifyDataSetChanged();
        }
        }else{
            page = 1;
            loadAnchorList();
        }

         // Opens the detail screen for the tapped anchor with request code 0x140 so a result can
         // come back.
         adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
             @Override
             public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 //进入主播详情页面
                 Intent intent = new Intent(getContext(), AnchorDetailActivity.class);
                 intent.putExtra("userid",""+girls.get(position).getUserid());
                 intent.putExtra("name",girls.get(position).getName());
                 intent.putExtra("photoUrl",girls.get(position).getPhotoUrl());
                 intent.putExtra("distance",girls.get(position).getDistance());
                 startActivityForResult(intent, 0x140);
             }
         });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_url:
                    {
                        //进入主播详情页面
                        Intent intent = new Intent(getContext(), AnchorDetailActivity.class);
                        intent.putExtra("userid",""+girls.get(position).getUserid());
                        intent.putExtra("name",girls.get(position).getName());
                        intent.putExtra("photoUrl",girls.get(position).getPhotoUrl());
                        intent.putExtra("distance",girls.get(position).getDistance());
                        startActivityForResult(intent, 0x140);
                    }
                        break;
                    // Greeting button. readStatus is the per-anchor hi_ flag that records a
                    // greeting was used, and pushed comes from PushAnchorFilter for this anchor
                    // id.
                    case R.id.hi_container:
                        if (popupShowing) return;
                        boolean pushed = PushAnchorFilter.isLastPushed(String.valueOf(girls.get(position).getUserid()));
                        boolean readStatus = SpUtils.getBoolean(ChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), false);
                        String lastGreetingContent = ChatTemplates.pickGreeting();
                        // With no greeting template available, the handler only marks the anchor
                        // as greeted, shows the popup and redraws the row.
                        if (TextUtils.isEmpty(lastGreetingContent)) {
                            SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
                            showPopup();
                            adapter.notifyItemRangeChanged(position, 1);
                            return;
                        }
                        // Only the first greeting to an anchor does anything more; once the hi_
                        // flag is set, a tap falls through to the break.
                        if (!readStatus) {
                            showPopup();
                            EventBus.getDefault().post(new GirlPagerRefreshEntity(true));
                            // showNum is uniform over 5 to 99 and is stored per anchor as
                            // newShowRead, and showNum2 adds 8 to 14 to it; for example showNum 20
                            // plus a draw of 3 gives 31.
                            int showNum = random.nextInt(95) + 5;
                            SpUtils.putInt(ChatApplication.getInstance(), girls.get(position).getUserid() + "newShowRead", showNum);
                            int showNum2 = showNum + 8 + random.nextInt(7); // showNum + 8 ~ showNum + 14
                            int roll = random.nextInt(100);
                            // roll runs from 0 to 99, so values 0 to 30 take this branch, 31
                            // chances in 100. In that case one of two stored questions is sent
                            // instead of the greeting, each question with even odds and with a
                            // built-in default if none is stored.
                            if (roll <= 30) {
                                SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
                                adapter.notifyItemRangeChanged(position, 1);
                                ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

                                int item = random.nextInt(100);
                                int item2 = random.nextInt(100);
                                int item3 = random.nextInt(100);
                                String quest, quest_a;
                                if (item < 50) {
                                    quest = SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                                    quest_a = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest" + (item2 < 50 ? 1 : 2), "");
                                } else {
                                    quest = SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                                    quest_a = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest" + (item2 < 50 ? 1 : 2), "");
                                }
                                // Records that this question went to this anchor, keyed by the
                                // anchor id followed by the question text.
                                SpUtils.putBoolean(ChatApplication.getInstance(), girls.get(position).getUserid() + quest + "auction", true);
                                AppUtils.sendMessage(getContext(), quest, "" + girls.get(position).getUserid(), AppUtils.getUserId(getContext()), true);
                                // if never send an pushed msg then just send care msg and leave.
                                if (!pushed) return;
                                if (item3 < 30)
                                    chatSocket.sendChoose(String.valueOf(girls.get(position).getUserid()), quest_a, showNum2);
                                return;
                            }

                            // An anchor without an earlier push gets just the greeting message and
                            // no socket follow-up.
                            if (!pushed) {
                                AppUtils.sendMessage(getContext(), lastGreetingContent, "" + girls.get(position).getUserid(), AppUtils.getUserId(getContext()), true);
                                SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
                                adapter.notifyItemRangeChanged(position, 1);
                                ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
                                return;
                            } else {
                                SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
                                adapter.notifyItemRangeChanged(position, 1);
                                ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

                                // Resets the duration entry of ChatConfig.categoryIds before a
                                // follow-up is chosen.
                                ChatConfig.categoryIds.put("duration", 0);

                                // A liked anchor uses a fixed buffer in which 8 of the 10 slots
                                // are 0 and 2 are 2, so a random slot gives sendHiSimple 80 times
                                // in 100 and nothing otherwise.
                                if (SpUtils.getBoolean(getActivity(),girls.get(position).getUserid()+"liked",false)) {
                                    orderBuffer = new int[]{0,0,0,0,0,0,2,2,0,0};
                                } else {
                                    for (int i = 0; i < likeOrder.length; i++)
                                        orderBuffer[i] = likeOrder[i];
                                }

                                AppUtils.sendMessage(getContext(), lastGreetingContent, "" + girls.get(position).getUserid(), AppUtils.getUserId(getContext()), true);

                                //主播的id小于100万时才走以下逻辑
                                int orderIdIndex = random.nextInt(10);
                                int contactRank = orderBuffer[orderIdIndex];
                                // The greeting has already gone out before this check, so ids of
                                // 1000000 or more still receive it; only the socket follow-up is
                                // skipped for them.
                                if (girls.get(position).getUserid() >= 1000000) return;
                                if (contactRank == 0) {
                                    chatSocket.sendHiSimple(String.valueOf(girls.get(position).getUserid()),lastGreetingContent, showNum2);
                                } else if (contactRank == 1) {
                                    chatSocket.sendHi(String.valueOf(girls.get(position).getUserid()), showNum2);
                                }

                            }
                        }
                        break;
                    case R.id.ll_queryApp:
                        Log.i("", "onItemChildClick: ");
                         // If a real id is cached for this row's id, the row's userid is
                         // overwritten in place, so every later tap and lookup on this row uses
                         // the real id.
                         if (!SpUtils.getString(ChatApplication.getInstance(), girls.get(position).getUserid()+ "MessageSpecialIds", String.valueOf(girls.get(position).getUserid()))
                                 .equals(String.valueOf(girls.get(position).getUserid()))){
                             //不为默认值
                            girls.get(position).setUserid(Long.valueOf(SpUtils.getString(ChatApplication.getInstance(), girls.get(position).getUserid()+ "MessageSpecialIds", "")));
                        }
                        {
                            // The first tap for an id resolves the real anchor through the server
                            // and sets the MessageSpecialIdsboolean flag; later taps go straight
                            // to sendChatEvent with the row id as both the peer and the zid.
                            if (!SpUtils.getBoolean(ChatApplication.getInstance(), "MessageSpecialIdsboolean"+ girls.get(position).getUserid(),
                                    false)){
                                SpUtils.putBoolean(ChatApplication.getInstance(), "MessageSpecialIdsboolean" +girls.get(position).getUserid(),true);

                                fetchRealAnchor(String.valueOf(girls.get(position).getUserid()),
                                        girls.get(position).getName(),
                                        girls.get(position).getPhotoUrl(),
                                        girls.get(position).getName());
                            }else {
                                sendChatEvent(false,
                                        girls.get(position).getName(),
                                        String.valueOf(girls.get(position).getUserid()),
                                        girls.get(position).getPhotoUrl(),
                                        String.valueOf(girls.get(position).getUserid()));
                            }

                        }
                        break;
                }

            }

        });
    }

    /**
     * Shows the pop_window layout and hides it after 1500 ms. The Timer fires on its own thread,
     * so the dismissal and the reset of popupShowing are posted to the handler and run on the main
     * thread.
     */
    private void showPopup() {
        popupShowing = true;
        View content = View.inflate(getContext(), R.layout.pop_window, null);
        popup = new PopupWindow(content, 100, 100);
        popup.setOutsideTouchable(false);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(content, Gravity.CENTER, 0, 740);
        popup.showAsDropDown(content, 100, 650);
        popup.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_e8));
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popup.dismiss();
                        popupShowing = false;
                    }
                });
            }
        }, 1500);
    }

    /**
     * Requests one page of 48 anchors. With override set, both lists and the adapter are emptied
     * first, so the reply replaces the list instead of extending it. Unlike loadAnchorList, this
     * reply is not filtered by anchor type.
     */
    public void loadPage(int page, boolean override) {
        if (override) {
            fetchedGirls.clear();
            girls.clear();
            adapter.notifyDataSetChanged();
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .proxy(Proxy.NO_PROXY).build();
        FormBody.Builder params = new FormBody.Builder();
        params.add("page", "" + page);
        params.add("pageSize", "48");
        FormBody body = params.build();
        Request.Builder builder = new Request.Builder().url("http://chat.example/chatserver//api/voice/anchor/list").post(body);
        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(new AnchorListCallback(this,page, override));
    }

    @Override
    public void onRefresh(RefreshLayout layout) {//下拉
        // A refresh happens only once the current page has arrived; on page 3 with its data in,
        // for example, page goes back to 1, the list is cleared and the flags are reset. The
        // spinner is finished at once in either case, without waiting for the data.
        if (pageLoaded.get(page)) {
            page = 1;
            loadPage(page, true);
            resetPageFlags();
        }
        layout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {//上拉
        // page advances only after the current page has loaded, and the new page's flag stays
        // false until AnchorListAppender sets it, so repeated pulls wait for each reply instead of
        // skipping ahead.
        if (pageLoaded.get(page)) {
            page++;
            loadPage(page, false);
        }
        layout.finishLoadMore();
    }

    public void refreshAdapter() {
        // Does nothing until initView has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView. Afterwards all page flags are cleared and
        // page 1 is marked loaded, so the first pull works whether the list came from the cache or
        // from the fetch that is still running.
        View view = View.inflate(getContext(), R.layout.fragment_pager, null);
        ButterKnife.bind(this, view);
        initView();
        resetPageFlags();
        pageLoaded.put(page, true);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
