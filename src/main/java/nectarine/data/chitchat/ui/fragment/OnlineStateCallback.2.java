package nectarine.data.chitchat.ui.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OnlineStateCallback implements Callback {
    final SameCityFragment fragment;
    final Boolean video;
    final long userId;
    final EventBean bean;
    final String name;
    final String friendId;
    final String peerPhoto;
    final String zid;

    OnlineStateCallback(SameCityFragment fragment, Boolean video, long userId, EventBean bean, String name, String friendId, String peerPhoto, String zid) {
        this.fragment = fragment;
        this.video = video;
        this.userId = userId;
        this.bean = bean;
        this.name = name;
        this.friendId = friendId;
        this.peerPhoto = peerPhoto;
        this.zid = zid;
    }

    @Override
    public void onFailure(Call call, IOException unused) {
        Log.e("消息界面主播在线状态接口===", "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        Log.e("消息界面主播在线状态接口===", "res : " + res);
        if (res != null && res.length() > 0) {
            if (JsonUtils.isJson(res)) {
                JSONObject object = JSON.parseObject(res);
                int code = object.getInteger("code");
                String rtmState = object.getString("rtmState");
                String onlineState = object.getString("onlineState");
                if (code == 0) {
                    fragment.getActivity().runOnUiThread(new CallStarter(this, onlineState, rtmState));
                }
            }
        }
    }
}
