package nectarine.data.chitchat.ui.entity;

/**
 * EventBus event asking to vibrate for a user.
 */
public class isVibrateEntity {
    private boolean visbrate;
    private String userid;

    public String getUserid() {
        return userid;
    }

    public boolean isVisbrate() {
        return visbrate;
    }
}
