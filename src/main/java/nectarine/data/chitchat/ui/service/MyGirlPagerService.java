/*
 * When started, the service sends three independent asynchronous OkHttp POSTs with no ordering
 * between them. One fetches switch settings for the configured push channel and copies each
 * key/value pair into SharedPreferences. One fetches the first page of 24 anchor profiles, caches
 * them, records each online state and preloads their photos. One appends pushed user ids to a
 * static list. Results are kept in fields and preferences rather than returned. The shuffled photo
 * URL list is stored only when no "PhotoViewList" preference exists yet, so the first successful
 * load fixes its order.
 */
package nectarine.data.chitchat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.activity.BoyRegisterActivity;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.MyPushUserIDEntity;
import nectarine.data.chitchat.ui.entity.SettingEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyGirlPagerService extends Service {
    private List<GirlBean> girlList = new ArrayList<>();
    /**
     * Created with the service on the main thread, so the Runnables posted from the OkHttp
     * callbacks run on the main looper rather than the network thread.
     */
    private Handler handler = new Handler();
    private ArrayList<String> photoUrls = new ArrayList<>();
    private ArrayList<String> shuffledPhotoUrls;
    /**
     * Static and shared with other classes; each successful response appends to it and nothing
     * here clears it, so every later start adds the ids again.
     */
    public static List<String> pushUserIds = new ArrayList<>();
    private String channel;
    private List<SettingEntity.DataBean> settings = new ArrayList<>();
    /**
     * Set at the start of each girl-list load from whether a non-empty "PhotoViewList" preference
     * already exists.
     */
    private boolean photoListCached = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant to be started, not bound; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadSettings();
        loadGirlList();
        loadPushUserIds();
        // Returns the default start mode of Service; the loads keep running on their own callbacks
        // after this returns.
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadSettings() {
        channel = ChatConfig.pushChannel;
        Log.i("开关控制", "initSetting: "+channel);
        OkHttpClient okHttpClient1 = new OkHttpClient();
        FormBody.Builder formBody1 = new FormBody.Builder();
        formBody1.add("channel", channel);
        FormBody body1 = formBody1.build();
        Request request1 = new Request.Builder().url("http://server.example/chatserver//api/sys/setting/list").post(body1).build();
        okHttpClient1.newCall(request1).enqueue(new Callback() {//回调
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String resultStr = response.body().string();
                Log.i("开关", "onResponse: " + resultStr);
                if (resultStr != null && resultStr.length() > 0) {
                    if (JsonUtils.isJson(resultStr)) {
                        JSONObject json = JSON.parseObject(resultStr);
                        if (json.getString("data") != null) {
                            // Parsed on the OkHttp callback thread, while the preference writes
                            // below are posted to the handler's thread.
                            settings = JSON.parseArray(json.getString("data"), SettingEntity.DataBean.class);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < settings.size(); i++) {
                                        SpUtils.put(ChatApplication.getContext(), settings.get(i).getKeys(), settings.get(i).getValues());
                                        Log.i("开关控制", "run: " + settings.get(i).getKeys()+"对应的是"+settings.get(i).getValues());
                                    }
                                    // A missing "screenshot.show" key counts as "on", so the flag
                                    // is true unless the server sent some other value.
                                    AppUtils.setShowScreenshot(SpUtils.get(ChatApplication.getContext(), "screenshot.show", "on").equals("on"));
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /*
     * 载入推送用户id
     * */
    private void loadPushUserIds() {
        OkHttpClient okHttpClient1 = new OkHttpClient();
        FormBody.Builder formBody1 = new FormBody.Builder();
        FormBody body1 = formBody1.build();
        Request request1 = new Request.Builder().post(body1).url("http://server.example/chatserver/api/virtual/push/anchor/ids").build();
        okHttpClient1.newCall(request1).enqueue(new Callback() {//回调
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                Log.i("2021年4月15日", "onResponse: " + resultStr);
                if (resultStr != null && resultStr.length() > 0) {
                    if (JsonUtils.isJson(resultStr)) {
                        try {
                            MyPushUserIDEntity myPushUserIDEntity = JSON.parseObject(resultStr, MyPushUserIDEntity.class);
                            pushUserIds.addAll(myPushUserIDEntity.getData());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 载入新女列表
     */
    private void loadGirlList() {
        // Read before the request is sent, so it reflects the preferences as they stood before
        // this response arrives.
        photoListCached = !TextUtils.isEmpty(SpUtils.get(ChatApplication.getContext(), "PhotoViewList", ""));
        handler = new Handler();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", "1");
        builder.add("pageSize", "24");
        FormBody body = builder.build();
        Request request = new Request.Builder().url("http://server.example/chatserver//api/voice/anchor/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//回调:失败
                Log.d("2020年11月16日", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//回调:成功
                final String resultStr = response.body().string();
                if (resultStr != null && resultStr.length() > 0) {
                    if (JsonUtils.isJson(resultStr)) {
                        JSONObject json = JSON.parseObject(resultStr);
                        if (json.getString("data") != null) {
                            //载入新女列表
                            girlList = JSON.parseArray(json.getString("data"), GirlBean.class);
                            for (int i = 0; i < girlList.size(); i++) {
                                // Every loaded profile is flagged with setPre(true) before the
                                // list is cached.
                                girlList.get(i).setPre(true);
                                // A final copy of i is needed because the anonymous Runnable can
                                // only capture effectively final locals.
                                final int index = i;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoader.preload(ChatApplication.getContext(), girlList.get(index).getPhotoUrl());
                                    }
                                });
                                // One preference per profile, keyed "onLineState" plus the user
                                // id, so a later load overwrites the same key.
                                SpUtils.put(ChatApplication.getContext(), "onLineState" + girlList.get(i).getUserid(), girlList.get(i).getOnlineState());
                                // photoUrls is a field and is never cleared, so a second start
                                // adds the new URLs after those from the first.
                                photoUrls.add(girlList.get(i).getPhotoUrl());
                            }
                            // The whole list, including the pre flags, is serialized as JSON under
                            // "firstList" and replaces any earlier value.
                            SpUtils.put(ChatApplication.getContext(), "firstList", JSON.toJSONString(girlList));
                            BoyRegisterActivity.isRegistering = true;
                            if (!photoListCached) {
                                // Copies before shuffling so photoUrls keeps the server's order;
                                // only the copy is shuffled and stored.
                                shuffledPhotoUrls = new ArrayList<>();
                                shuffledPhotoUrls.addAll(photoUrls);
                                Collections.shuffle(shuffledPhotoUrls);
                                // 将 photoUrls 写入 SharedPreference
                                SpUtils.put(ChatApplication.getContext(), "PhotoViewList", JSON.toJSONString(shuffledPhotoUrls));
                            }
                        }
                    }
                }
            }
        });
    }
}
