package nectarine.data.chitchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.adapter.ChatPeopleFragmentAdapter;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;

/**
 * 约会列表. Nothing in the app supplies date posts to it, so it shows its empty tip.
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
        showPeople();
    }

    private void showPeople() {
        adapter.notifyDataSetChanged();
        tvTip.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCategoryChanged(int category) {
        showPeople();
    }
}
