/*
 * Wrapper for a list of customer-service messages, each holding an avatar, the text and a sender
 * field. The data list is null until set.
 */
package nectarine.data.chitchat.ui.entity;

import java.util.List;

/**
 * Customer service messages.
 */
public class KefuMsg {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String kfuAvatar;
        private String content;
        private String sendFrom;

        /**
         * The no-argument constructor lets a JSON parser create the object and fill it through the
         * setters.
         */
        public DataBean() {
        }

        /**
         * Builds a message in code in one step, with the same three values the setters would set.
         */
        public DataBean(String kfuAvatar, String content, String sendFrom) {
            this.kfuAvatar = kfuAvatar;
            this.content = content;
            this.sendFrom = sendFrom;
        }

        public String getContent() {
            return content;
        }

        public String getKfuAvatar() {
            return kfuAvatar;
        }

        public String getSendFrom() {
            return sendFrom;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setKfuAvatar(String kfuAvatar) {
            this.kfuAvatar = kfuAvatar;
        }

        public void setSendFrom(String sendFrom) {
            this.sendFrom = sendFrom;
        }
    }
}
