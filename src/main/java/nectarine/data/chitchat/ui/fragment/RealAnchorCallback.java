/*
 * Handles the reply to SameCityFragment.fetchRealAnchor, which asks the server for the real anchor
 * id behind a virtual anchor id. It parses the data field with Gson into fragment.realAnchor. On
 * success it caches the real id under the virtual id, and the photo and display name under the
 * real id, sets fragment.anchorId and runs RealAnchorSuccessTask on the UI thread. A null result
 * runs RealAnchorFailTask instead. Both branches return early when the fragment is no longer
 * attached, since getActivity would then be null.
 */
package nectarine.data.chitchat.ui.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.IOException;

import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.RealAnchorIdEntity;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RealAnchorCallback implements Callback {//通过当前虚拟的id ,去获取真人的id
    final SameCityFragment fragment;
    final String userId;
    final String photoUrl;
    final String displayName;
    final String name;

    RealAnchorCallback(SameCityFragment fragment, String userId, String photoUrl, String displayName, String name) {
        this.fragment = fragment;
        this.userId = userId;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.name = name;
    }

    @Override
    public void onFailure(Call call, IOException unused) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        if (res != null && res.length() > 0) {
            if (JsonUtils.isJson(res)) {
                String data = JSON.parseObject(res).getString("data");
                Gson gson = new Gson();
                // This overwrites the fragment's realAnchor; Gson returns null when data is null
                // or empty, which leads to the fail branch.
                fragment.realAnchor = gson.fromJson(data, RealAnchorIdEntity.DataBean.class);
                Log.i("", "onResponse: "+fragment.realAnchor);
                if (fragment.realAnchor!= null){
                    // The ll_queryApp click handler in SameCityFragment reads these keys back and
                    // swaps the row's id for the cached real id on later taps.
                    SpUtils.putString(ChatApplication.getInstance(), userId+ "MessageSpecialIds", String.valueOf(fragment.realAnchor.getAnchorid()));
                    SpUtils.putString(ChatApplication.getInstance(), fragment.realAnchor.getAnchorid()+ "MessageSpecialIdsUrl", photoUrl);
                    SpUtils.putString(ChatApplication.getInstance(), fragment.realAnchor.getAnchorid()+ "MessageSpecialIdsName", displayName);
                    //userid  真人
                    fragment.anchorId =String.valueOf(fragment.realAnchor.getAnchorid());
                    if (!fragment.isAdded()) return;
                    fragment.getActivity().runOnUiThread(new RealAnchorSuccessTask(this));
                }else{
                    if (!fragment.isAdded()) return;
                    fragment.getActivity().runOnUiThread(new RealAnchorFailTask(this));
                }

            }
        }
    }
}
