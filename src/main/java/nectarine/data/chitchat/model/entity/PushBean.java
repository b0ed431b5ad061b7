/*
 * Has no setters, so the fields are fixed once built. The two constructors differ only in whether
 * the display fields are filled in.
 */
package nectarine.data.chitchat.model.entity;

/**
 * A push shown for an anchor.
 */
public class PushBean {
    private long anchorId;
    private String content;
    private String name;
    private String photo;
    private String state;

    /**
     * The short form leaves name, photo and state null, so getName and getPhoto return null for
     * such a push.
     */
    public PushBean(long anchorId, String content) {
        this.anchorId = anchorId;
        this.content = content;
    }

    public PushBean(long anchorId, String content, String name, String photo, String state) {
        this.anchorId = anchorId;
        this.content = content;
        this.name = name;
        this.photo = photo;
        this.state = state;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
