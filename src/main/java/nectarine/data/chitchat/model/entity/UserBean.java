/*
 * Mutable bean of the user's profile as received. Counters, coin, vip and height are ints that
 * read 0 when missing, firstLogin reads false, and strings stay null. There is no logic, so any
 * rule tying these fields together lives in the callers.
 */
package nectarine.data.chitchat.model.entity;

/**
 * The user as the server sends it.
 */
public class UserBean {
    /**
     * concerns, fans and beliked are independent counters; none is derived from another.
     */
    private int concerns;
    private int fans;
    private int beliked;
    /**
     * A long id, matching the numeric sender ids in Message.
     */
    private long userid;
    private String nickName;
    /**
     * An int balance; nothing here stops it from going negative.
     */
    private int coin;
    /**
     * An int level, not a boolean, so compare values rather than testing for true.
     */
    private int vip;
    private String photo;
    private int height;
    private String address;
    /**
     * label and emotionState are free text with no format checked here.
     */
    private String label;
    private String emotionState;
    /**
     * Defaults to false when the server leaves it out, which is the same as "not first login".
     */
    private boolean firstLogin;

    public String getAddress() {
        return address;
    }

    public int getBeliked() {
        return beliked;
    }

    public int getCoin() {
        return coin;
    }

    public int getConcerns() {
        return concerns;
    }

    public String getEmotionState() {
        return emotionState;
    }

    public int getFans() {
        return fans;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public long getUserid() {
        return userid;
    }

    public int getVip() {
        return vip;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeliked(int beliked) {
        this.beliked = beliked;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setConcerns(int concerns) {
        this.concerns = concerns;
    }

    public void setEmotionState(String emotionState) {
        this.emotionState = emotionState;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
