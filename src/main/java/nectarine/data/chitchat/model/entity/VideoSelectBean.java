package nectarine.data.chitchat.model.entity;

import java.io.Serializable;

/**
 * One video of the video select list.
 */
public class VideoSelectBean implements Serializable {
    private long userid;
    private String videoUrl;

    public long getUserid() {
        return userid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    // Handed in by the video list; nothing reads it back.
    public void setVideoId(long videoId) {
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
