/*
 * Immutable event carrying a user id and a text. Because content has no getter, subscribers can
 * read only the user id.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * EventBus event for the chat screen.
 */
public class EventBusEntity {
    private int userid;
    private String content;

    public EventBusEntity(int userid, String content) {
        this.userid = userid;
        this.content = content;
    }

    public int getUserid() {
        return userid;
    }
}
