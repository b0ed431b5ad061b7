/*
 * Serializable bean for one appointment made on a post. It is Serializable because it sits in the
 * commentList of ChatPeopleEntity and of DynamicListEntity.DataBean, which are both Serializable,
 * and that list goes with them when they are written into an Intent.
 */
package nectarine.data.chitchat.ui.entity;

import java.io.Serializable;

/**
 * One appointment made on a post.
 */
public class DateBeanCommentEntity implements Serializable {
    private String createTime;
    private String name;
    private int commentCount;
    private String content;
    private String photo;
    /**
     * A long, unlike the int ids in QuestionEntity and EventBusEntity.
     */
    private long anchorId;

    public long getAnchorId() {
        return anchorId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
