/*
 * Serializable bean for one entry of a place item list, holding the item id and name, its photo
 * and the series name. Being Serializable lets it be passed whole as an Intent extra.
 */
package nectarine.data.chitchat.ui.entity;

import java.io.Serializable;

/**
 * One item of the place item list.
 */
public class ChatPlaceListEntity implements Serializable {
    private String serialName;
    /**
     * A long, so ids beyond the int range still fit.
     */
    private long itemid;
    private String photo;
    private String itemName;

    public long getItemid() {
        return itemid;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    // Handed in by MyWantActivity; nothing reads it back.
    public void setPlaceNum(int placeNum) {
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }
}
