/*
 * Mutable bean for one post, with counters, a like flag and media addresses, and no logic. Because
 * it implements Serializable, it can travel whole through Intent extras or a Bundle. Strings stay
 * null and counts read 0 until set.
 */
package nectarine.data.chitchat.model.entity;

import java.io.Serializable;

/**
 * One dynamic post. fileType "P" means photoUrl holds the photos; isLike is "Y" or "N".
 */
public class DynamicBean implements Serializable {
    /**
     * dynamicid identifies the post; userid and nickName identify its author.
     */
    private long dynamicid;
    private long userid;
    private String nickName;
    private String photo;
    /**
     * Kept as text exactly as received; nothing here parses or formats it.
     */
    private String createTime;
    private String content;
    private String topicName;
    /**
     * Decides which media field applies: with "P", photoUrl carries the images and videoUrl is not
     * what readers use. Other values are not checked here.
     */
    private String fileType;
    /**
     * A single string even when there are several photos; splitting it is left to the reader.
     */
    private String photoUrl;
    private String videoUrl;
    /**
     * A string flag, so tests must compare text ("Y" versus "N"), not booleans.
     */
    private String isLike;
    /**
     * Independent of isLike: setting one never changes the other, so a like toggle must update
     * both likeNum and isLike.
     */
    private int likeNum;
    /**
     * Plain counter, read 0 until set.
     */
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDynamicid() {
        return dynamicid;
    }

    public String getFileType() {
        return fileType;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getUserid() {
        return userid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicid(long dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
