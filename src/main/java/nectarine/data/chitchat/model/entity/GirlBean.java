/*
 * Mutable bean for list rows. Primitive fields default to 0 or false and strings to null until
 * set. There is no equals or hashCode, so two beans with the same userid still count as different
 * objects in collections.
 */
package nectarine.data.chitchat.model.entity;

/**
 * One anchor of the anchor lists.
 */
public class GirlBean {
    /**
     * The anchor's numeric id, the only field here that identifies the row.
     */
    private long userid;
    /**
     * state and onlineState are independent strings; neither setter touches the other.
     */
    private String state;
    private String onlineState;
    /**
     * Both pre and show start false and are set only through their setters; this class never
     * changes them itself.
     */
    private boolean pre;
    private boolean show;
    private int age;
    private int height;
    /**
     * A single image address, unlike AnchorWrapper, which keeps a list of photos.
     */
    private String photoUrl;
    private String name;
    private String sign;
    /**
     * Display text, not a number, so ordering by distance needs parsing first.
     */
    private String distance;
    /**
     * Free text; no value set is enforced here.
     */
    private String anchorType;

    public int getAge() {
        return age;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public String getDistance() {
        return distance;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getState() {
        return state;
    }

    public long getUserid() {
        return userid;
    }

    public boolean isPre() {
        return pre;
    }

    public boolean isShow() {
        return show;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    // Handed in by NavVideoFragment; nothing reads it back.
    public void setPosition(int position) {
    }

    public void setPre(boolean pre) {
        this.pre = pre;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
