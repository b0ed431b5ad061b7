/*
 * Plain mutable bean with a private field, getter and setter for each property and no logic of its
 * own. Object fields and lists stay null until set, and int fields read 0. List getters and
 * setters hand over the same list reference that is stored, so changes made through either side
 * show up in the other. AppQueryListEntity is nested here only as a namespace for its DataBean.
 */
package nectarine.data.chitchat.model.entity;

import java.util.List;

import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;

/**
 * Anchor detail as the server sends it. chatDataDetail, anchorType, city, chat, appNumber and the
 * want fields are filled in by the app after parsing.
 */
public class AnchorWrapper {
    /**
     * A numeric id held as long, unlike the text ids some other beans of the app use.
     */
    private long userid;
    private String nickName;
    private String photo;
    private String state;
    /**
     * Kept apart from state; both are free text with no values enforced here.
     */
    private String onlineState;
    private String serialName;
    private String serialDescr;
    /**
     * wantPhoto and wantString are plain strings with no link between them enforced by this class.
     */
    private String wantPhoto;
    private String wantString;
    private String chatDataDetail;
    private String anchorType;
    /**
     * city, chat and appNumber read 0 until the app sets them after parsing, so a 0 cannot be told
     * apart from "never set".
     */
    private int city;
    private int chat;
    private int appNumber;
    /**
     * age and height default to 0 when the server leaves them out.
     */
    private int age;
    private int height;
    /**
     * Distance is kept as display text, not a number, so any sorting by it needs parsing first.
     */
    private String distance;
    /**
     * A text flag, not a boolean; callers compare its string value.
     */
    private String isAttention;
    private String constellation;
    private String personalSign;
    /**
     * Holds at most one post. It is null when no post was set, so readers need a null check.
     */
    private DynamicBean dynamicBean;
    private String labelSelfEvaluation;
    private String labelTopic;
    /**
     * Videos come as full Video objects while photos are bare address strings.
     */
    private List<Video> videoUrls;
    private List<String> photoUrls;

    public int getAge() {
        return age;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public int getAppNumber() {
        return appNumber;
    }

    public int getChat() {
        return chat;
    }

    public String getChatDataDetail() {
        return chatDataDetail;
    }

    public int getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDistance() {
        return distance;
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public int getHeight() {
        return height;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getLabelSelfEvaluation() {
        return labelSelfEvaluation;
    }

    public String getLabelTopic() {
        return labelTopic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public String getPhoto() {
        return photo;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getSerialDescr() {
        return serialDescr;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getState() {
        return state;
    }

    public long getUserid() {
        return userid;
    }

    public List<Video> getVideoUrls() {
        return videoUrls;
    }

    public String getWantPhoto() {
        return wantPhoto;
    }

    public String getWantString() {
        return wantString;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    public void setAppNumber(int appNumber) {
        this.appNumber = appNumber;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    // chatBean and chatDataAddress are handed in by the detail screens; nothing reads them back.
    public void setChatBean(ChatPeopleEntity chatBean) {
    }

    public void setChatDataAddress(String chatDataAddress) {
    }

    public void setChatDataDetail(String chatDataDetail) {
        this.chatDataDetail = chatDataDetail;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setLabelSelfEvaluation(String labelSelfEvaluation) {
        this.labelSelfEvaluation = labelSelfEvaluation;
    }

    public void setLabelTopic(String labelTopic) {
        this.labelTopic = labelTopic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setSerialDescr(String serialDescr) {
        this.serialDescr = serialDescr;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoUrls(List<Video> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setWantPhoto(String wantPhoto) {
        this.wantPhoto = wantPhoto;
    }

    public void setWantString(String wantString) {
        this.wantString = wantString;
    }

    /**
     * Has no fields of its own; it only groups DataBean under this name.
     */
    public static class AppQueryListEntity {
        /**
         * A name with a creation time, both stored as text; no date parsing happens here.
         */
        public static class DataBean {
            private String createTime;
            private String name;

            public String getCreateTime() {
                return createTime;
            }

            public String getName() {
                return name;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
