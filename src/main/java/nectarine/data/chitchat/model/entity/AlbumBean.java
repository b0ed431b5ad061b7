/*
 * Plain mutable holder for a photo's numeric id and its image address, with no checks on either
 * value.
 */
package nectarine.data.chitchat.model.entity;

/**
 * One photo of the album list.
 */
public class AlbumBean {
    private long photoid;
    private String photoUrl;

    public long getPhotoid() {
        return photoid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoid(long photoid) {
        this.photoid = photoid;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
