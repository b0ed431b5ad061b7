/*
 * Receives the OkHttp response to a fetch started by KefuActivity.loadMessages and parses the JSON
 * body into a KefuMsg with fastjson. It then hands the result to ApplyMsgRunnable on the
 * activity's UI thread, with the scroll flag this callback was built with.
 */
package nectarine.data.chitchat.ui.activity;

import android.util.Log;

import java.io.IOException;

import nectarine.data.chitchat.ui.entity.KefuMsg;
import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class MsgFetchCallback implements Callback {
    final KefuActivity activity;
    final boolean scrollToBottom;

    MsgFetchCallback(KefuActivity owner, boolean scrollToBottom) {
        this.activity = owner;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("KefuActivity", "onFailure: ");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = response.body().string();
        // Empty or non-JSON bodies are dropped, so the list keeps its last content.
        if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
            KefuMsg msg = com.alibaba.fastjson.JSON.parseObject(result, KefuMsg.class);
            activity.runOnUiThread(new ApplyMsgRunnable(this, msg));
        }
    }
}
