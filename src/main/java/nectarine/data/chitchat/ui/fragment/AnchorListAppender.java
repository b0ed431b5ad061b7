/*
 * Runs on the fragment's main-thread handler after a page of anchors arrives. It appends the
 * parsed anchors to the shared list, refreshes the adapter, marks the page loaded and registers
 * the list with ChatConfig. When page 3 arrives by load-more and the pre flags are still set, it
 * clears every pre flag, and it does this only once.
 */
package nectarine.data.chitchat.ui.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.model.entity.GirlBean;

class AnchorListAppender implements Runnable {
    final AnchorListCallback callback;
    final JSONObject object;

    AnchorListAppender(AnchorListCallback callback, JSONObject object) {
        this.callback = callback;
        this.object = object;
    }

    @Override
    public void run() {
        // This appends rather than replaces, because for a pull-to-refresh loadPage has already
        // emptied the list before the request went out.
        callback.fragment.girls.addAll(JSON.parseArray(object.getString("data"), GirlBean.class));
        callback.fragment.adapter.notifyDataSetChanged();

        if (callback.fragment.girls != null) {
            callback.fragment.pageLoaded.put(callback.page, true);
            ChatConfig.addGirls(callback.fragment.girls);
        }

        if (!callback.refresh && callback.page == 3 && !callback.fragment.preCleared) {
            for (int i = 0; i < callback.fragment.girls.size(); i++) {
                if (callback.fragment.girls.get(i).isPre()) {
                    callback.fragment.girls.get(i).setPre(false);
                }
            }
            callback.fragment.preCleared = true;
        }
    }
}
