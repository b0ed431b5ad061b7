/*
 * Plain bean for one date post: fastjson fills it through the setters from the list response, and
 * ChatPeopleFragment reads it. The fragment filters posts on type, picks a detail screen from
 * userid, and puts the whole object in an Intent as a Serializable extra. Holding no logic, its
 * state is whatever was last set.
 */
package nectarine.data.chitchat.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One appointment post.
 */
public class ChatPeopleEntity implements Serializable {
    /**
     * ChatPeopleFragment opens RealAnchorDetailActivity for ids above 1000000 and
     * AnchorDetailActivity otherwise. For example, 1000001 goes to the real-anchor screen and
     * 1000000 does not.
     */
    private long userid;
    /**
     * Compared for equality with the chosen category in ChatPeopleFragment.showPeople; a category
     * of -1 lets every type through.
     */
    private int type;
    /**
     * Sent on as the chatDataDetail extra when the head photo is tapped.
     */
    private String time;
    /**
     * Sent on as the chatDataAddress extra when the head photo is tapped.
     */
    private String address;
    private String content;
    private String createTime;
    private String name;
    private String forMoney;
    /**
     * Sent as the photoUrl extra, but only on the path for ids above 1000000.
     */
    private String photo;
    private String photoBg;
    private boolean show;
    private int age;
    private int comment;
    private int maxComment;
    private int looked;
    private int maxLooked;
    private int tax;
    private int maxTax;
    /**
     * Travels with the post when the post is put in an Intent, so its DateBeanCommentEntity items
     * are Serializable as well.
     */
    private List<DateBeanCommentEntity> commentList;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public int getComment() {
        return comment;
    }

    public List<DateBeanCommentEntity> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getForMoney() {
        return forMoney;
    }

    public int getLooked() {
        return looked;
    }

    public int getMaxComment() {
        return maxComment;
    }

    public int getMaxLooked() {
        return maxLooked;
    }

    public int getMaxTax() {
        return maxTax;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoBg() {
        return photoBg;
    }

    public int getTax() {
        return tax;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getUserid() {
        return userid;
    }

    public boolean isShow() {
        return show;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    // btnClick, index and location are handed in; nothing reads them back.
    public void setBtnClick(boolean btnClick) {
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCommentList(List<DateBeanCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setForMoney(String forMoney) {
        this.forMoney = forMoney;
    }

    public void setIndex(int index) {
    }

    public void setLocation(String location) {
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public void setMaxComment(int maxComment) {
        this.maxComment = maxComment;
    }

    public void setMaxLooked(int maxLooked) {
        this.maxLooked = maxLooked;
    }

    public void setMaxTax(int maxTax) {
        this.maxTax = maxTax;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoBg(String photoBg) {
        this.photoBg = photoBg;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
