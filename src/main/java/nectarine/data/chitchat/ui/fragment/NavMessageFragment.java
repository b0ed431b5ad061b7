/*
 * Lists the user's conversation records from the chat server and reports their total unread count
 * to an UnreadListener. loadRecords fetches the records on an OkHttp thread. It then, on the UI
 * thread, drops any record flagged in shared preferences, refills the list backing ChatAdapter and
 * sums the unread counts. It runs when the view is built, on resume while tab 4 is current, and
 * when an EventBus refresh event arrives. Tapping a record opens its chat, and a confirmed long
 * press removes the record locally first and then asks the server to delete it.
 */
package nectarine.data.chitchat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.RecyclerViewBugLayoutManager;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.MessageRecord;
import nectarine.data.chitchat.ui.activity.KefuActivity;
import nectarine.data.chitchat.ui.activity.MessageActivity;
import nectarine.data.chitchat.ui.activity.ServiceActivity;
import nectarine.data.chitchat.ui.adapter.ChatAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.DeleteConfirmDialog;
import nectarine.data.chitchat.ui.entity.GirlPagerRefreshEntity;
import nectarine.data.chitchat.utils.VibrateUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavMessageFragment extends Fragment {

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;

    private ChatAdapter chatAdapter;
    private Activity activity;
    /**
     * Last parsed server list, replaced on the OkHttp thread; it can be null when parsing yields
     * nothing.
     */
    List<MessageRecord> records = new ArrayList<>();
    /**
     * Backs ChatAdapter and every position lookup, and it is changed only on the UI thread.
     */
    List<MessageRecord> visibleRecords = new ArrayList<>();
    private UnreadListener listener;
    /**
     * Sent with each chat screen opened from the list.
     */
    private int requestCode = 55;

    /**
     * Receives the sum of unread counts over the shown records.
     */
    public interface UnreadListener {
        void onUnreadCountChanged(int unreadCount);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_msg, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initRecycler();
        return view;
    }

    /**
     * Takes an index into visibleRecords, so that index must be valid at call time. The id is read
     * before removal because the request needs it. The unread total is recomputed from what
     * remains: with counts 2, 0 and 3, deleting the last record reports 2. The local removal
     * stands whatever the server answers.
     */
    private void deleteRecordAt(final int index, final DeleteConfirmDialog dialog) {
        final long messageRecordId = visibleRecords.get(index).getMessageRecordId();
        dialog.dismiss();
        visibleRecords.remove(index);
        chatAdapter.notifyDataSetChanged();
        int unreadCount = 0;
        for(MessageRecord record : visibleRecords){
            unreadCount += record.getUnReadNum();
        }
        if(listener != null){
            listener.onUnreadCountChanged(unreadCount);
        }
        deleteRemoteRecord(messageRecordId);
    }

    /**
     * Fire and forget: both callbacks ignore the outcome, and reading the body closes the
     * response.
     */
    private void deleteRemoteRecord(long messageRecordId){
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("messageRecordId", "" + messageRecordId);
        FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/message/record/delete").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
            }
        });
    }

    private void initRecycler(){
        mRecyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(getContext()));
        // The adapter holds visibleRecords itself, so that list must be refilled in place rather
        // than replaced.
        chatAdapter = new ChatAdapter(visibleRecords);
        mRecyclerView.setAdapter(chatAdapter);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped record's ids are sent as strings, and its name and photos go as
                // extras for the chat screen.
                Intent intent = new Intent(activity, MessageActivity.class);
                intent.putExtra("friendId", "" + visibleRecords.get(position).getFriendid());
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", visibleRecords.get(position).getFriendName());
                intent.putExtra("userId", "" + visibleRecords.get(position).getUserid());
                intent.putExtra("photoUrl", visibleRecords.get(position).getFriendPhoto());
                intent.putExtra("special_photoUrl", visibleRecords.get(position).getSpecialPhotoUrl());
                startActivityForResult(intent,requestCode);
            }
        });
        // The first load starts once the click listener is set; the long-press handling added
        // right after needs no data.
        loadRecords(false);
        chatAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // The id is kept rather than the position, because the list can change while the
                // dialog is open.
                final long recordId = visibleRecords.get(position).getMessageRecordId();
                View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_msg, null);
                final DeleteConfirmDialog dialog = new DeleteConfirmDialog(getActivity(), contentView, R.style.DialogTheme);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the list may have been reloaded since the long press: delete the record pressed
                        for (int i = 0; i < visibleRecords.size(); i++) {
                            if (visibleRecords.get(i).getMessageRecordId() == recordId) {
                                deleteRecordAt(i, dialog);
                                return;
                            }
                        }
                        // The record is gone, for example because a reload removed it, so the
                        // dialog just closes.
                        dialog.dismiss();
                    }
                });

                contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
    }

    /**
     * Holds the only receiver for unread totals; a later call replaces it.
     */
    public void setListener(UnreadListener listener){
        this.listener = listener;
    }

    public static NavMessageFragment newInstance() {
        NavMessageFragment fragment = new NavMessageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Posts the stored user id (an empty string if none) and, on success, rebuilds the shown list.
     * isOnline is used only for the vibration step, and only while ChatConfig.initialized is
     * false. A failed request, or a body that is empty or not JSON, changes nothing and reports
     * nothing.
     */
    public void loadRecords(final boolean isOnline) {
        String userId = SpUtils.getString(ChatApplication.getContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody body = builder.build();
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/message/record/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();

                if(jsonData != null && jsonData.length() > 0 && JsonUtils.isJson(jsonData)) {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    if(jsonObject.getString("data") != null) {
                        records = JSON.parseArray(jsonObject.getString("data"), MessageRecord.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When timeSince of the stored "startTime" is under 10, the phone
                                // vibrates only once, and "startTimeMessage" records that it has.
                                // At 10 or more it vibrates every time and clears that flag, so
                                // the next stretch under 10 can vibrate once again.
                                if(isOnline && !ChatConfig.initialized) {
                                    long dayTime = DateUtils.timeSince(SpUtils.getString(ChatApplication.getContext(),"startTime",""));
                                    if(dayTime < 10L) {
                                        boolean onlineHos = SpUtils.getBoolean(ChatApplication.getContext(),"startTimeMessage",false);
                                        if(!onlineHos){
                                            VibrateUtils.vibrate(activity,300L);
                                            SpUtils.putBoolean(ChatApplication.getContext(),"startTimeMessage",true);
                                        }
                                    }else {
                                        VibrateUtils.vibrate(activity,300L);
                                        SpUtils.putBoolean(ChatApplication.getContext(),"startTimeMessage",false);
                                    }
                                }
                                // A record whose key friendid + "onOnLineMessage" + content is
                                // stored as true is left out of both the list and the unread
                                // total.
                                visibleRecords.clear();
                                if(records != null && records.size() > 0) {
                                    for (int i = 0; i < records.size(); i++) {
                                        boolean onlineHos = SpUtils.getBoolean(ChatApplication.getContext(),records.get(i).getFriendid()+"onOnLineMessage"+ records.get(i).getContent(),false);
                                        if(!onlineHos) {
                                            visibleRecords.add(records.get(i));
                                        }
                                    }
                                }
                                chatAdapter.notifyDataSetChanged();
                                // Summed after filtering, so hidden records add no unread count.
                                int unreadCount = 0;
                                for(MessageRecord record : visibleRecords){
                                    unreadCount += record.getUnReadNum();
                                }
                                if(NavMessageFragment.this.listener != null){
                                    NavMessageFragment.this.listener.onUnreadCountChanged(unreadCount);
                                }
                            }
                        });
                    }else{
                        // With no data field the list is left as it is, yet the listener hears 0.
                        // This call runs on the OkHttp thread, not the UI thread.
                        if(NavMessageFragment.this.listener!=null){
                            NavMessageFragment.this.listener.onUnreadCountChanged(0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when tab 4 is current.
        if(TabState.currentTab == 4){
            loadRecords(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view can register again
        // without a duplicate subscription.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @OnClick({R.id.msg_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_contact:
                // A stored "vip" value above 0 (the default is 0) opens KefuActivity; otherwise
                // ServiceActivity opens.
                if(SpUtils.getInt(activity.getApplicationContext(), "vip", 0) > 0){
                    Intent k = new Intent(getActivity(), KefuActivity.class);
                    startActivity(k);
                }else{
                    Intent s = new Intent(getActivity(), ServiceActivity.class);
                    startActivity(s);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread; only events whose isRefresh is true trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(GirlPagerRefreshEntity data) {
        if (data.isRefresh()) {
            loadRecords(false);
        }
    }

}
