/*
 * Lists the user's own posts, read from the DynamicList preference as a JSON array. Tapping a row
 * opens NavMyReleaseDynamicDetailActivity with that row's entry and isme set to true.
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
import nectarine.data.chitchat.ui.adapter.DynamicListAdapter;
import nectarine.data.chitchat.ui.entity.DynamicListEntity;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * My own posts, as ReleaseDynamicActivity keeps them under "DynamicList". A row opens its detail.
 */
public class DynamicListActivity extends CommonActivity {

    /**
     * The adapter is given this same list, so the positions it reports index directly into it.
     */
    private List<DynamicListEntity.DataBean> dynamics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = SpUtils.get(this, "DynamicList", "");
        if (!TextUtils.isEmpty(data)) {
            // When the preference is empty nothing is parsed, leaving an empty list and an empty
            // RecyclerView.
            dynamics.addAll(JSON.parseArray(data, DynamicListEntity.DataBean.class));
        }
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        DynamicListAdapter adapter = new DynamicListAdapter(dynamics);
        list.setAdapter(adapter);
        // Reacts to child-view clicks reported by the adapter, not to plain row clicks.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DynamicListActivity.this, NavMyReleaseDynamicDetailActivity.class);
                intent.putExtra("data", dynamics.get(position));
                // isme marks the detail screen as showing the user's own post.
                intent.putExtra("isme", true);
                startActivity(intent);
            }
        });
    }
}
