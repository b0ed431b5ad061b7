/*
 * Mutable bean with only string fields that the screens post to each other. Ids travel as text
 * here, while Message and MessageRecord keep them as long.
 */
package nectarine.data.chitchat.model.entity;

/**
 * EventBus event for call signals and chat actions between the screens.
 */
public class EventBean {
    /**
     * The sender's id, name and photo let the receiving screen show who acted without another
     * lookup.
     */
    private String senderid;
    private String senderName;
    private String senderPhoto;
    /**
     * Free text that selects how the receiver reacts; nothing here restricts its values.
     */
    private String type;
    private String content;
    /**
     * Separate from senderid so an event can name both the actor and the conversation partner.
     */
    private String friendid;

    public String getContent() {
        return content;
    }

    public String getFriendid() {
        return friendid;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public void setType(String type) {
        this.type = type;
    }
}
