/*
 * Plain bean for one comment: its text, date, the commenter's name and photo, a count, and a flag
 * for whether the comment is the current user's own.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * One comment under a post.
 */
public class CommentTalkEntity {
    private String date;
    private String msg;
    /**
     * Stored as given and never derived from any list here.
     */
    private int talkCount;
    private String talkName;
    private String talkPhoto;
    /**
     * Read through isSelf, the JavaBeans getter form for a boolean property that bean tools such
     * as fastjson look for.
     */
    private boolean self;

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public String getTalkName() {
        return talkName;
    }

    public String getTalkPhoto() {
        return talkPhoto;
    }

    public boolean isSelf() {
        return self;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public void setTalkPhoto(String talkPhoto) {
        this.talkPhoto = talkPhoto;
    }
}
