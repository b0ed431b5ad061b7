/*
 * Builds the appointment list once in onCreate from values read through SpUtils and hands it to a
 * ChatManagerAdapter; nothing reloads it later in this screen.
 */
package nectarine.data.chitchat.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.AnchorWrapper;
import nectarine.data.chitchat.ui.adapter.ChatManagerAdapter;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * All appointments of the anchor named in the "name" extra, as AnchorDetailActivity stored them
 * (the list under name + "AppQuery", each one's text, place and time under its own keys).
 */
public class AllBlindDateActivity extends CommonActivity {

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extra leaves name null, so the title shows empty and every key below is built
        // from the text "null".
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(name);
        List<ChatPeopleEntity> dates = new ArrayList<>();
        String appoint = SpUtils.getString(this, name + "AppQuery", "");
        // With no stored list the loop is skipped and the screen shows an empty list.
        if (!TextUtils.isEmpty(appoint)) {
            for (AnchorWrapper.AppQueryListEntity.DataBean d : JSON.parseArray(appoint, AnchorWrapper.AppQueryListEntity.DataBean.class)) {
                // as AnchorDetailActivity counts them: the appointments with a kept content
                String content = SpUtils.getString(this, "content_" + name + "_" + d.getCreateTime(), "");
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                ChatPeopleEntity date = new ChatPeopleEntity();
                date.setContent(content);
                // Keys join the name and the entry's createTime: for name "abc" and createTime 42
                // the place is read from "location_abc_42", falling back to "address" + the
                // entry's own name + "_42", and the time from "timeabc_42".
                date.setAddress(SpUtils.getString(this, "location_" + name + "_" + d.getCreateTime(),
                        SpUtils.getString(this, "address" + d.getName() + "_" + d.getCreateTime(), "")));
                date.setTime(SpUtils.getString(this, "time" + name + "_" + d.getCreateTime(), ""));
                dates.add(date);
            }
        }
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ChatManagerAdapter(dates));
    }
}
