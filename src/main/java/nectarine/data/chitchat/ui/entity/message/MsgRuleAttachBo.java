/*
 * Serializable pair of an action and its delay. Time is kept as a String, so a reader must parse
 * it before scheduling; for example, "5" means five seconds.
 */
package nectarine.data.chitchat.ui.entity.message;

import java.io.Serializable;

/**
 * One action of a rule, due after time seconds.
 */
public class MsgRuleAttachBo implements Serializable {
    private String time;
    private String action;

    public String getAction() {
        return action;
    }

    public String getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
