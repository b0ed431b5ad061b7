/*
 * The outer class has no fields, so the data lives only in the nested DataBean. DataBean is static
 * and Serializable by itself, so it can be parsed and passed on without any outer instance.
 */
package nectarine.data.chitchat.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps DataBean, one own dynamic post.
 */
public class DynamicListEntity {
    /**
     * Static, so a JSON parser can create it with no enclosing DynamicListEntity object.
     */
    public static class DataBean implements Serializable {
        private String content;
        private String photoUrl;
        private String createTime;
        /**
         * Its items are Serializable, so the list can travel inside a serialized DataBean.
         */
        private List<DateBeanCommentEntity> commentList;
        /**
         * Set separately from commentList, so nothing here keeps it equal to commentList.size().
         */
        private int commentNum;

        public List<DateBeanCommentEntity> getCommentList() {
            return commentList;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setCommentList(List<DateBeanCommentEntity> commentList) {
            this.commentList = commentList;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
