/*
 * Serializable bean for a message record with the same message fields as MsgRule plus per-record
 * state: pushTime, the used, enabled and last flags, refRuleId, reverseId, userId and hotelName.
 * Its answers are MsgRuleRecordAnswerBo, whose nested lists hold MsgRuleRecord rather than
 * MsgRule, so a record tree has the same shape as a rule tree. Apart from two constructors and
 * toString, it has only getters and setters. As in MsgRule, the raw attachStr and answerStr
 * strings sit beside the typed lists, and nothing here keeps them in step.
 */
package nectarine.data.chitchat.ui.entity.message;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MsgRuleRecord implements Serializable {
    private Long id;
    private Long groupid;
    private Long anchorid;
    private String avatar;
    private String nickName;
    private String content;
    private String type;
    private Integer delay;
    private Date pushTime;
    /**
     * These are Boolean wrappers, so they start as null rather than false. Unboxing one that was
     * never set, as in if (record.getUsed()), throws NullPointerException.
     */
    private Boolean used;
    private Boolean enabled;
    private Boolean last;
    private String attachStr;
    /**
     * The attachment element type is shared with MsgRule, so the same MsgRuleAttachBo objects can
     * describe attachments on both rules and records.
     */
    private List<MsgRuleAttachBo> attach;
    private String answerStr;
    private List<MsgRuleRecordAnswerBo> answer;
    /**
     * Holds a plain id, not a MsgRule reference, so serializing a record never pulls in a rule
     * object through this field.
     */
    private Long refRuleId;
    private Long reverseId;
    private Long userId;
    private String hotelName;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public MsgRuleRecord() {
    }

    /**
     * Sets only content and type. Every other field, including the three Boolean flags, stays
     * null.
     */
    public MsgRuleRecord(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public Long getAnchorid() {
        return anchorid;
    }

    public List<MsgRuleRecordAnswerBo> getAnswer() {
        return answer;
    }

    public String getAnswerStr() {
        return answerStr;
    }

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public String getAttachStr() {
        return attachStr;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public Integer getDelay() {
        return delay;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getGroupid() {
        return groupid;
    }

    public String getHotelName() {
        return hotelName;
    }

    public Long getId() {
        return id;
    }

    public Boolean getLast() {
        return last;
    }

    public String getNickName() {
        return nickName;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public Long getRefRuleId() {
        return refRuleId;
    }

    public Long getReverseId() {
        return reverseId;
    }

    public String getType() {
        return type;
    }

    public Boolean getUsed() {
        return used;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setAnswer(List<MsgRuleRecordAnswerBo> answer) {
        this.answer = answer;
    }

    public void setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
    }

    public void setAttach(List<MsgRuleAttachBo> attach) {
        this.attach = attach;
    }

    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLast(Boolean last) {
        this.last = last;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public void setRefRuleId(Long refRuleId) {
        this.refRuleId = refRuleId;
    }

    public void setReverseId(Long reverseId) {
        this.reverseId = reverseId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MsgRuleRecord{" +
                "id=" + id +
                ", groupid=" + groupid +
                ", anchorid=" + anchorid +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", delay=" + delay +
                ", pushTime=" + pushTime +
                ", used=" + used +
                ", enabled=" + enabled +
                ", attachStr='" + attachStr + '\'' +
                ", attach=" + attach +
                ", answerStr='" + answerStr + '\'' +
                ", answer=" + answer +
                ", refRuleId=" + refRuleId +
                ", reverseId=" + reverseId +
                ", userId=" + userId +
                '}';
    }
}
