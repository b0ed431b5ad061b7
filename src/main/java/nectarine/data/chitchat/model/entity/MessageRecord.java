/*
 * Mutable bean for one conversation row, with the counterpart's name and photos, the last content
 * and an unread count. Ids are longs and default to 0 until set; strings start null.
 */
package nectarine.data.chitchat.model.entity;

/**
 * One conversation of the conversation list.
 */
public class MessageRecord {
    /**
     * Identifies the conversation record itself, apart from the two user ids it links.
     */
    private long messageRecordId;
    /**
     * Reads 0 until set; nothing here increments it or clears it.
     */
    private int unReadNum;
    /**
     * friendid is the other party and userid the owner of the list; both are longs.
     */
    private long friendid;
    private String friendName;
    private long userid;
    private String friendPhoto;
    /**
     * Kept alongside friendPhoto; this class does not pick between them.
     */
    private String specialPhotoUrl;
    /**
     * The last message text shown in the row; it may be null until set.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public long getFriendid() {
        return friendid;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public long getMessageRecordId() {
        return messageRecordId;
    }

    public String getSpecialPhotoUrl() {
        return specialPhotoUrl;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public long getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriendid(long friendid) {
        this.friendid = friendid;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFriendPhoto(String friendPhoto) {
        this.friendPhoto = friendPhoto;
    }

    public void setMessageRecordId(long messageRecordId) {
        this.messageRecordId = messageRecordId;
    }

    public void setSpecialPhotoUrl(String specialPhotoUrl) {
        this.specialPhotoUrl = specialPhotoUrl;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
