package nectarine.data.chitchat.model.entity;

import java.util.List;

/**
 * The messages of one conversation.
 */
public class MessageListBean {
    private String friendId;
    private List<MessageBean> messages;

    public MessageListBean(String friendId, List<MessageBean> messages) {
        this.friendId = friendId;
        this.messages = messages;
    }

    public String getFriendId() {
        return friendId;
    }
}
