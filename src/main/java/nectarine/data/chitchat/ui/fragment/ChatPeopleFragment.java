package nectarine.data.chitchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.ChatPeopleDetailActivity;
import nectarine.data.chitchat.ui.activity.RealAnchorDetailActivity;
import nectarine.data.chitchat.ui.adapter.ChatPeopleFragmentAdapter;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * 约会列表
 */
public class ChatPeopleFragment extends Fragment implements NavAppointFragment.OnCategoryChangeListener {
    @BindView(R.id.appointRecycler)
    RecyclerView appointRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.ll_app)
    FrameLayout llApp;

    private List<ChatPeopleEntity> allPeople = new ArrayList<>();
    private List<ChatPeopleEntity> people = new ArrayList<>();
    private ChatPeopleFragmentAdapter adapter;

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
        ButterKnife.bind(this, view);
        initRecycler();
        return view;
    }

    public void initRecycler() {
        appointRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatPeopleFragmentAdapter(people);
        appointRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatPeopleEntity item = people.get(position);
                boolean isMe = TextUtils.equals(SpUtils.get(getContext(), "userid", ""), item.getUserid() + "");
                Intent intent;
                if (view.getId() == R.id.ivHeadPhoto) {
                    if (isMe) {
                        return;
                    }
                    if (item.getUserid() > 1000000L) {
                        intent = new Intent(getActivity(), RealAnchorDetailActivity.class);
                        intent.putExtra("photoUrl", item.getPhoto());
                    } else {
                        intent = new Intent(getActivity(), AnchorDetailActivity.class);
                    }
                    intent.putExtra("userid", item.getUserid() + "");
                    intent.putExtra("name", item.getName());
                    intent.putExtra("chatDataDetail", item.getTime());
                    intent.putExtra("chatDataAddress", item.getAddress());
                    intent.putExtra("chatData", item);
                    intent.putExtra("anchorType", "voice");
                } else {
                    intent = new Intent(getActivity(), ChatPeopleDetailActivity.class);
                    intent.putExtra("detailList", item);
                    intent.putExtra("isme", isMe);
                }
                startActivity(intent);
            }
        });
        showPeople();
    }

    private void showPeople() {
        adapter.notifyDataSetChanged();
        tvTip.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCategoryChanged(int category) {
        people.clear();
        for (ChatPeopleEntity item : allPeople) {
            if (item.getType() == category) {
                people.add(item);
            }
        }
        showPeople();
    }
}
