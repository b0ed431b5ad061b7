package nectarine.data.chitchat.utils;

import nectarine.data.chitchat.model.entity.MessageListBean;

/**
 * Where the conversations are handed on save and cleared at logout; nothing reads them back, so
 * it keeps none.
 */
public class MessageListCache {
    public static void save(MessageListBean bean) {
    }

    public static void clear() {
    }
}
