package nectarine.data.chitchat.ui.entity;

/**
 * Wraps DataBean, the real anchor found for a virtual one.
 */
public class RealAnchorIdEntity {
    public static class DataBean {
        private long anchorid;

        public long getAnchorid() {
            return anchorid;
        }

        public void setAnchorid(long anchorid) {
            this.anchorid = anchorid;
        }
    }
}
