/*
 * Mutable bean for one video with its owner id, address and thumbnail data. Longs read 0 and
 * strings null until set.
 */
package nectarine.data.chitchat.model.entity;

/**
 * One video of an anchor.
 */
public class Video {
    private long videoid;
    private long userid;
    private String videoUrl;
    /**
     * A text flag rather than a boolean, so callers compare its string value before trusting
     * thumbnailUrl.
     */
    private String isThumbnailExist;
    /**
     * May be null when no thumbnail was set.
     */
    private String thumbnailUrl;

    public String getIsThumbnailExist() {
        return isThumbnailExist;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getUserid() {
        return userid;
    }

    public long getVideoid() {
        return videoid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setIsThumbnailExist(String isThumbnailExist) {
        this.isThumbnailExist = isThumbnailExist;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
