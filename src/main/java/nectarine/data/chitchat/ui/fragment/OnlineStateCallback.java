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

    final NavVideoFragment fragment;
    final EventBean bean;
    final Boolean isVideo;
    final String name;
    final String friendId;
    final String peerPhoto;

    OnlineStateCallback(NavVideoFragment fragment, EventBean bean, Boolean isVideo, String name, String friendId, String peerPhoto) {
        this.fragment = fragment;
        this.bean = bean;
        this.isVideo = isVideo;
        this.name = name;
        this.friendId = friendId;
        this.peerPhoto = peerPhoto;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("消息界面主播在线状态接口===", "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = response.body().string();
        Log.e("消息界面主播在线状态接口===", "res : " + result);
        if (result != null && result.length() > 0)
        {
            if (JsonUtils.isJson(result))
            {
                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getInteger("code").intValue();
                String rtmState = jsonObject.getString("rtmState");
                String onlineState = jsonObject.getString("onlineState");
                if (code == 0)
                {
                    OnlineStateRunnable onlineStateRunnable = new OnlineStateRunnable(this, onlineState, rtmState);
                    fragment.getActivity().runOnUiThread(onlineStateRunnable);
                }
            }
        }
    }
}
