/*
 * Shows a list of places wanted by the current user or, when the "anchor" extra is true, by
 * another user, keyed by the "id" extra. onCreate either restores a cached list saved under
 * "wanted"+id or seeds it from "AnchorWant"+id and fetches recommendations over HTTP, then caches
 * what it built. onResume, in the non-anchor case, replaces the list with the places saved under
 * "collectPlaceList". placeList is the list the adapter wraps, so later changes are made to it in
 * place and followed by notifyDataSetChanged.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.RecyclerViewBugLayoutManager;
import nectarine.data.chitchat.ui.adapter.ChatPlaceFragmentAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.ChatPlaceEntity;
import nectarine.data.chitchat.ui.entity.ChatPlaceListEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyWantActivity extends AppCompatActivity {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.wantRecycler)
    RecyclerView wantRecycler;
    @BindView(R.id.my_want)
    TextView myWant;
    private List<ChatPlaceEntity> placeList = new ArrayList<>();
    private ChatPlaceFragmentAdapter adapter;
    private List<ChatPlaceListEntity> listEntities = new ArrayList<>();
    private List<ChatPlaceListEntity> recommendList = new ArrayList<>();
    private int maxRecommended;
    private boolean anchor;
    private long id;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_want);
        ButterKnife.bind(this);
        AppUtils.initActivity(this);
        // Inflated with no parent; it is attached only in loadCollectedPlaces, as the adapter's
        // empty view when no collected places are saved.
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout, null, false);
        Intent intent= getIntent();
        anchor=intent.getBooleanExtra("anchor",false);
        id=intent.getLongExtra("id",0);
        // With the default of 0, the recommendation loop adds no places.
        maxRecommended=intent.getIntExtra("ran",0);
        if(anchor){
            myWant.setText(getString(R.string.she_want));
        }else{
            myWant.setText(getString(R.string.my_want));
        }
        String wantedJson = SpUtils.get(ChatApplication.getContext(), "wanted"+id, "");
        // The length check treats a saved empty JSON array as no cache: "[]" has length 2, so the
        // fetch path runs instead.
        if (!TextUtils.isEmpty(wantedJson) && wantedJson.length() > 2) {
            // This swaps in a new list object, which works only because initRecycler runs
            // afterwards and hands this list to the adapter.
            placeList = JSON.parseArray(wantedJson, ChatPlaceEntity.class);
            String recommendJson = SpUtils.get(ChatApplication.getContext(), "recommendList", "");
            listEntities = JSON.parseArray(recommendJson, ChatPlaceListEntity.class);
        } else {
            String anchorWant = SpUtils.get(ChatApplication.getContext(), "AnchorWant"+id, "");
            if (!TextUtils.isEmpty(anchorWant)) {
                ChatPlaceListEntity listEntity = JSON.parseObject(anchorWant, ChatPlaceListEntity.class);
                ChatPlaceEntity placeEntity = new ChatPlaceEntity();
                placeEntity.setSerialName(listEntity.getSerialName());
                placeEntity.setSerialid(listEntity.getItemid());
                placeEntity.setPhoto(listEntity.getPhoto());
                // Inserted at index 0 so it shows first, and so that loadRecommendList can skip a
                // recommendation with the same serial name.
                placeList.add(0, placeEntity);
            }
            loadRecommendList();
        }
        // initRecycler must run after the list is chosen above and before
        // setOnItemChildClickListener, which needs the adapter it creates.
        initClickListeners();
        initRecycler();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // listEntities stays empty until recommendations load, so an early tap only shows
                // a "please wait" toast.
                if (placeList.size() > 0 && listEntities.size() > 0 && listEntities != null && placeList.get(position) != null) {
                    Intent intent = new Intent(MyWantActivity.this, PlaceDescActivity.class);
                    intent.putExtra("itemid", placeList.get(position).getSerialid());
                    Random random = new Random();
                    // The entity passed along is picked at random from all recommendations, not
                    // matched to the tapped position.
                    intent.putExtra("entity", listEntities.get(random.nextInt(listEntities.size())));
                    startActivity(intent);
                } else {
                    Toast.makeText(MyWantActivity.this, "请稍等", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        loadCollectedPlaces();
    }

    public void initClickListeners() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWantActivity.this.finish();
            }
        });
    }

    public void initRecycler() {
        wantRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new ChatPlaceFragmentAdapter(placeList, false);
        wantRecycler.setAdapter(adapter);
    }

    public void loadRecommendList() {
        OkHttpClient client = new OkHttpClient();
        // Sends a POST with an empty form body.
        FormBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/item/list").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on OkHttp's background thread, and only the list and
                // adapter changes are posted to the main thread.
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a response with code 0 is used; any other code leaves the
                                // list unchanged.
                                if (object.getInteger("code") == 0) {
                                    if (object.getString("data") != null) {
                                        ChatConfig.loadPhotoList();
                                        List<ChatPlaceListEntity> tempList = JSON.parseArray(object.getString("data"), ChatPlaceListEntity.class);
                                        // Each of the first six entries (fewer if the response
                                        // holds fewer) gets a random count from 0 to 499.
                                        for (int i = 0; i < 6 && i < tempList.size(); i++) {
                                            ChatPlaceListEntity listEntity = tempList.get(i);
                                            listEntity.setPlaceNum(new Random().nextInt(500));
                                        }
                                        listEntities.addAll(tempList);
                                        // Take up to "ran" recommended places, skipping the one already shown first
                                        for (int j = 0; j < listEntities.size(); j++) {
                                            // With maxRecommended = 3 only indices 0, 1 and 2 are considered;
                                            // a skipped duplicate is not made up for, so fewer
                                            // than maxRecommended places can be added.
                                            if (j < maxRecommended) {
                                                if (placeList.isEmpty() || !listEntities.get(j).getSerialName().equals(placeList.get(0).getSerialName())) {
                                                    ChatPlaceEntity entity = new ChatPlaceEntity();
                                                    entity.setSerialName(listEntities.get(j).getSerialName());
                                                    entity.setSerialid(listEntities.get(j).getItemid());
                                                    entity.setPhoto(listEntities.get(j).getPhoto());
                                                    placeList.add(entity);
                                                    recommendList.add(listEntities.get(j));
                                                }
                                            }
                                        }
                                        // Saving both lists lets the next onCreate for this id
                                        // take the cached branch instead of fetching again.
                                        SpUtils.put(ChatApplication.getContext(), "recommendList", JSON.toJSONString(recommendList));
                                        SpUtils.put(ChatApplication.getContext(), "wanted"+id, JSON.toJSONString(placeList));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void loadCollectedPlaces() {
        // For another user's list nothing is replaced, so the fetched or cached places stay on
        // screen.
        if(!anchor){
            // Cleared in place rather than replaced, so the adapter keeps wrapping the same list
            // object.
            placeList.clear();
            String collectPlaceJson = SpUtils.get(this, "collectPlaceList", "");
            if (!TextUtils.isEmpty(collectPlaceJson)) {
                List<ChatPlaceEntity> tempList = JSON.parseArray(collectPlaceJson, ChatPlaceEntity.class);
                placeList.addAll(tempList);
            } else {
                adapter.setEmptyView(emptyView);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
