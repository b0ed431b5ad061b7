package nectarine.data.chitchat.model.entity;

import java.util.List;

/**
 * The messages of one conversation, as MessageActivity hands them to MessageListCache.
 */
public class MessageListBean {
    public MessageListBean(String friendId, List<MessageBean> messages) {
    }
}
