/*
 * Describes one selectable answer of a MsgRule: the option text, its own attachments and delay,
 * and the MsgRule list nested under it, which is what makes rule trees recursive.
 */
package nectarine.data.chitchat.ui.entity.message;

import java.io.Serializable;
import java.util.List;

public class MsgRuleAnswerBo implements Serializable {
    private String option;
    private List<MsgRuleAttachBo> attach;
    private Integer delay;
    /**
     * Holds MsgRule objects, whereas the matching MsgRuleRecordAnswerBo holds MsgRuleRecord
     * objects.
     */
    private List<MsgRule> msgRuleList;

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public Integer getDelay() {
        return delay;
    }

    public List<MsgRule> getMsgRuleList() {
        return msgRuleList;
    }

    public String getOption() {
        return option;
    }

    public void setAttach(List<MsgRuleAttachBo> attach) {
        this.attach = attach;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setMsgRuleList(List<MsgRule> msgRuleList) {
        this.msgRuleList = msgRuleList;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
