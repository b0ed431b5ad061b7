/*
 * OkHttp callback for one paged anchor-list request sent by SameCityFragment.loadPage, holding the
 * page number and whether the request was a refresh. When the body is non-empty JSON with a data
 * field, it posts the parsed object to the fragment's handler inside an AnchorListAppender, so the
 * list changes on the main thread. Failures and any other body are dropped silently.
 */
package nectarine.data.chitchat.ui.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import nectarine.data.chitchat.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AnchorListCallback implements Callback {
    final SameCityFragment fragment;
    final int page;
    final boolean refresh;

    AnchorListCallback(SameCityFragment fragment, int page, boolean refresh) {
        this.fragment = fragment;
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(Call call, IOException unused) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be consumed only once, so it is read here, on OkHttp's worker thread, into
        // res.
        String res = response.body().string();
        if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
            JSONObject object = JSON.parseObject(res);
            if (object.getString("data") != null) {
                fragment.handler.post(new AnchorListAppender(this, object));
            }
        }
    }
}
