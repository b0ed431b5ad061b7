/*
 * A holder whose single DataBean carries an anchor's nick name, photo, user id and state, with
 * plain getters and setters.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * An anchor fetched for a call.
 */
public class AnchorUser {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickName;
        private String photo;
        /**
         * A primitive long, so an unset id reads as 0 rather than null.
         */
        private long userid;
        private String state;

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getState() {
            return state;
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

        public void setState(String state) {
            this.state = state;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }
    }
}
