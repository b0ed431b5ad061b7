/*
 * Describes one selectable answer attached to a MsgRuleRecord: the option text, its attachments, a
 * delay, and a nested list of MsgRuleRecord, mirroring MsgRuleAnswerBo for records.
 */
package nectarine.data.chitchat.ui.entity.message;

import java.io.Serializable;
import java.util.List;

public class MsgRuleRecordAnswerBo implements Serializable {
    private String option;
    private List<MsgRuleAttachBo> attach;
    private Integer delay;
    /**
     * The field keeps the name msgRuleList but holds MsgRuleRecord objects, which lets record
     * trees nest to any depth.
     */
    private List<MsgRuleRecord> msgRuleList;

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public Integer getDelay() {
        return delay;
    }

    public List<MsgRuleRecord> getMsgRuleList() {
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

    public void setMsgRuleList(List<MsgRuleRecord> msgRuleList) {
        this.msgRuleList = msgRuleList;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
