package nectarine.data.chitchat.ui.entity;

/**
 * Answer to the daily sign-in.
 */
public class SignInEntity {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
