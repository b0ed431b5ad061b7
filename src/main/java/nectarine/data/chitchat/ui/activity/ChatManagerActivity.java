/*
 * Shows the stored appointment list and opens a detail screen for a tapped row. onCreate wires the
 * RecyclerView to an adapter over the people list and installs the child-click handler; onResume
 * then fills that same list from storage, so the list is empty until the first resume.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.adapter.ChatManagerAdapter;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * My appointments: the ones I answered and the ones I published, kept under "ChatListData".
 * A row opens the appointment's detail.
 */
public class ChatManagerActivity extends CommonActivity {

    /**
     * The adapter is built over this instance, and onResume refills it in place instead of
     * assigning a new list.
     */
    private List<ChatPeopleEntity> people = new ArrayList<>();
    private ChatManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatManagerAdapter(people);
        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatPeopleEntity item = people.get(position);
                Intent intent = new Intent(ChatManagerActivity.this, ChatPeopleDetailActivity.class);
                intent.putExtra("detailList", item);
                // isme compares the stored "userid" with the row's userid as text: stored "12" and
                // userid 12 give "12" equal to "12", so true.
                intent.putExtra("isme", TextUtils.equals(SpUtils.get(getApplicationContext(), "userid", ""), item.getUserid() + ""));
                startActivity(intent);
            }
        });
    }

    /**
     * Reloaded on each resume: the detail screen removes an appointment when it is cancelled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending the same entries twice.
        people.clear();
        String data = SpUtils.get(this, "ChatListData", "");
        if (!TextUtils.isEmpty(data)) {
            people.addAll(JSON.parseArray(data, ChatPeopleEntity.class));
        }
        adapter.notifyDataSetChanged();
    }
}
