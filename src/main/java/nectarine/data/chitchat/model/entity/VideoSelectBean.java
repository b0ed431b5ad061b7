package nectarine.data.chitchat.model.entity;

/**
 * One video of the video select list.
 */
public class VideoSelectBean {
    private long videoId;
    private long userid;
    private String videoUrl;

    public long getUserid() {
        return userid;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
