/*
 * Wrapper for a list of anchors, each with a photo, a nickname and a long user id. The data list
 * is null until set.
 */
package nectarine.data.chitchat.ui.entity;

import java.util.List;

/**
 * Anchors fetched for a chat.
 */
public class MyTimerTextEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String photo;
        private String nickName;
        /**
         * A long, matching the user ids in ChatPeopleEntity.
         */
        private long userid;

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public long getUserid() {
            return userid;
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
    }
}
