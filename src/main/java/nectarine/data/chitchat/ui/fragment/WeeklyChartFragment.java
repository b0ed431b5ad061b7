/*
 * Shows a ranking of entries, each with a name, photo and consume value, in a RecyclerView loaded
 * from the server. onCreateView binds the list and captures the activity, then calls loadRankList,
 * which posts an empty form with OkHttp and handles the reply on a background thread. A successful
 * reply rebuilds the row list. It then installs, on the UI thread, a fresh layout manager and a
 * WeeklyRankAdapter over those rows and the full ranking.
 */
package nectarine.data.chitchat.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.Rank;
import nectarine.data.chitchat.model.entity.RankBean;
import nectarine.data.chitchat.ui.adapter.WeeklyRankAdapter;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeeklyChartFragment extends Fragment {

    private WeeklyRankAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The same list object is refilled on each successful load and passed to every new adapter.
     */
    List<RankBean> rankBeans = new ArrayList<>();

    private Activity activity;
    /**
     * Replaced by the parsed data array on each successful reply and passed whole to the adapter.
     */
    private List<Rank> rankList = new ArrayList<>();

    public void loadRankList() {
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        OkHttpClient client = new OkHttpClient();
        //Post方法提交表单
        FormBody formBody = new FormBody
                .Builder()
                .build();
        Request request = new Request
                .Builder()
                .url("http://server.example/chatserver//api/rank/list")
                .post(formBody)
                .build();
        // enqueue runs the request off the main thread; a failed request is ignored and leaves the
        // current list on screen.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respone = response.body().string();
                // Only a non-empty body that JsonUtils accepts is parsed, and only code 0 counts
                // as success; anything else changes nothing.
                if(respone!=null && respone.length()>0 && JsonUtils.isValid(respone)){
                    JSONObject resultJson = JSON.parseObject(respone);
                    int code = resultJson.getInteger("code");
                    if(code == 0){
                        rankList = JSON.parseArray(resultJson.getString("data"),Rank.class);
                        // a recreated view loads the list again: its rows replace the earlier ones
                        rankBeans.clear();
                        // Rows are built only when the ranking has at least 10 entries: first one
                        // type-3 bean, then a type-5 row for each entry from index 3 on, numbered
                        // index plus one. With 12 entries that gives the type-3 bean plus ranks 4
                        // to 12; with 9 entries it gives no rows at all.
                        if(rankList !=null && rankList.size()>=10){
                            RankBean bean = new RankBean();
                            bean.setType(3);
                            rankBeans.add(bean);
                            for(int i = 3;i < rankList.size();i++){
                                RankBean bean1 = new RankBean();
                                bean1.setType(5);
                                bean1.setConsume(rankList.get(i).getConsume());
                                bean1.setName(rankList.get(i).getName());
                                bean1.setPhoto(rankList.get(i).getPhoto());
                                bean1.setRankNo(i + 1);
                                rankBeans.add(bean1);
                            }
                        }
                        // The callback runs on an OkHttp thread, so view changes are posted to the
                        // UI thread through the activity captured in onCreateView.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.addItemDecoration(new DividerItemDecoration(activity.getApplicationContext(), LinearLayoutManager.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                                adapter = new WeeklyRankAdapter(activity.getApplicationContext(), activity, rankBeans);
                                adapter.setRankList(rankList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weekly_chart, container, false);

        ButterKnife.bind(this, view);
        // activity must be set before loadRankList, whose callback uses it, and binding must
        // precede that call because loadRankList touches recyclerView at once.
        activity = getActivity();
        loadRankList();
        return view;
    }
}
