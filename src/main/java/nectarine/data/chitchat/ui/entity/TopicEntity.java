/*
 * The outer class has no fields; the nested Serializable DataBean holds one topic's name, count,
 * background picture and a click flag.
 */
package nectarine.data.chitchat.ui.entity;

import java.io.Serializable;

/**
 * Wraps DataBean, one topic.
 */
public class TopicEntity {
    public static class DataBean implements Serializable {
        private String name;
        private int count;
        private String bgPic;
        /**
         * A state flag set by setClick and never derived from the other fields here.
         */
        private boolean click;

        public String getBgPic() {
            return bgPic;
        }

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public boolean isClick() {
            return click;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
