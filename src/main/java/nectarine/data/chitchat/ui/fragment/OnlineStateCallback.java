/*
 * Handles the server reply to an anchor online-state request. The body is parsed for "code",
 * "rtmState" and "onlineState". Only when code is 0 and the fragment is still attached does it
 * post a Runnable to the UI thread: CallStarter for a SameCityFragment, and OnlineStateRunnable
 * for any other fragment. The fields carry the call details through to that Runnable, which reads
 * them from this object.
 */
package nectarine.data.chitchat.ui.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OnlineStateCallback implements Callback {

    final Fragment fragment;
    final EventBean bean;
    final Boolean isVideo;
    final String name;
    final String friendId;
    final String peerPhoto;
    /**
     * Set only by the SameCityFragment constructor; otherwise zero and null.
     */
    long userId;
    String zid;

    OnlineStateCallback(Fragment fragment, EventBean bean, Boolean isVideo, String name, String friendId, String peerPhoto) {
        this.fragment = fragment;
        this.bean = bean;
        this.isVideo = isVideo;
        this.name = name;
        this.friendId = friendId;
        this.peerPhoto = peerPhoto;
    }

    /**
     * Used by SameCityFragment; adds userId and zid on top of the shared fields.
     */
    OnlineStateCallback(SameCityFragment fragment, Boolean video, long userId, EventBean bean, String name, String friendId, String peerPhoto, String zid) {
        this(fragment, bean, video, name, friendId, peerPhoto);
        this.userId = userId;
        this.zid = zid;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On network failure only an error is logged; no call screen opens and no message is
        // shown.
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
                int code = jsonObject.getInteger("code");
                String rtmState = jsonObject.getString("rtmState");
                String onlineState = jsonObject.getString("onlineState");
                // Any non-zero code ends the flow without feedback to the user.
                if (code == 0)
                {
                    if (!fragment.isAdded()) return;
                    // The type check picks the Runnable; a fragment passed through the
                    // SameCityFragment constructor always takes this path.
                    if (fragment instanceof SameCityFragment) {
                        fragment.getActivity().runOnUiThread(new CallStarter(this, onlineState, rtmState));
                        return;
                    }
                    OnlineStateRunnable onlineStateRunnable = new OnlineStateRunnable(this, onlineState, rtmState);
                    fragment.getActivity().runOnUiThread(onlineStateRunnable);
                }
            }
        }
    }
}
