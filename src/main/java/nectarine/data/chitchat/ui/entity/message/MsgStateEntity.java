/*
 * Pairs a state value with a user id, both held as strings, and prints them quoted in toString.
 */
package nectarine.data.chitchat.ui.entity.message;

import java.io.Serializable;

public class MsgStateEntity implements Serializable {

    /**
     * Both fields are plain Strings, so a numeric user id or state code is held as text, and
     * neither field has a default value.
     */
    private String state;
    private String userid;

    public MsgStateEntity() {
    }

    public String getState() {
        return state;
    }

    public String getUserid() {
        return userid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "MsgStateEntity{" +
                "state='" + state + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
