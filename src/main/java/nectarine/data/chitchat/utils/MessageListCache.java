package nectarine.data.chitchat.utils;

import java.util.HashMap;
import java.util.Map;

import nectarine.data.chitchat.model.entity.MessageListBean;

/**
 * The messages of the conversations opened since login, by friend id; cleared at logout.
 */
public class MessageListCache {
    private static Map<String, MessageListBean> cache = new HashMap<>();

    public static void save(MessageListBean bean) {
        cache.put(bean.getFriendId(), bean);
    }

    public static void clear() {
        cache.clear();
    }
}
