/*
 * Plain bean for one place of a series: the series id, name and description plus a photo and an
 * address. It has no logic and does not implement Serializable, unlike ChatPlaceListEntity.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * One place of a place series.
 */
public class ChatPlaceEntity {
    private String serialName;
    /**
     * Kept as a long, like the other ids in these beans.
     */
    private long serialid;
    private String photo;
    private String address;
    private String serialDescr;

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSerialDescr() {
        return serialDescr;
    }

    public long getSerialid() {
        return serialid;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSerialDescr(String serialDescr) {
        this.serialDescr = serialDescr;
    }

    public void setSerialid(long serialid) {
        this.serialid = serialid;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }
}
