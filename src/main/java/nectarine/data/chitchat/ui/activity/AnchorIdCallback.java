/*
 * Handles the reply to the real-anchor lookup that the send button queues through
 * fetchRealAnchorAndSend. It runs on an OkHttp worker thread and parses the JSON body's "data"
 * field into MessageActivity.realAnchor. It then hands the rest of the send to AnchorIdRunnable on
 * the UI thread. A failed request, or an empty or non-JSON body, only logs or does nothing, and
 * the typed text stays in the input.
 */
package nectarine.data.chitchat.ui.activity;

import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;

import nectarine.data.chitchat.ui.entity.RealAnchorIdEntity;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AnchorIdCallback implements Callback {
     final MessageActivity activity;
     final EditText input;

    AnchorIdCallback(MessageActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(activity.tag, "http request error");

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String res = response.body().string();
        Log.i("2021年4月15日", "进来了" + res);
        if (res != null && res.length() > 0) {
            if (JsonUtils.isJson(res)) {
                JSONObject jsonObject = JSON.parseObject(res);
                String realAnchorData = jsonObject.getString("data");
                Gson gson = new Gson();
                // Gson returns null when "data" is absent, which sends AnchorIdRunnable into its
                // unmapped branch.
                activity.realAnchor = gson.fromJson(realAnchorData, RealAnchorIdEntity.DataBean.class);
                activity.runOnUiThread(new AnchorIdRunnable(this));
            }
        }
    }
}
