package nectarine.data.chitchat.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One part of a place description: type 1 is text, type 2 an image URL.
 */
public class PlaceDescEntity implements MultiItemEntity {
    private int itemType;
    private String contentText;

    public PlaceDescEntity(int itemType, String contentText) {
        this.itemType = itemType;
        this.contentText = contentText;
    }

    public String getContentText() {
        return contentText;
    }

    public int getItemType() {
        return itemType;
    }
}
