/*
 * Holds one scripted chat message rule as a serializable bean made only of getters and setters.
 * Its fields cover who the message appears to come from (avatar, nickName, anchorid), what it says
 * (content, type), its timing (delay, createTime) and what follows it. Attachments and answers are
 * stored twice, once as a raw string and once as a typed list. Each MsgRuleAnswerBo in answer
 * carries its own MsgRule list, so rules nest into a tree of options and further messages.
 */
package nectarine.data.chitchat.ui.entity.message;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization of an instance also serializes the objects in attach and answer, and it fails
 * at runtime if any of them is not Serializable.
 */
public class MsgRule implements Serializable {
    private Long id;
    private Long groupid;
    private String avatar;
    private String nickName;
    private String content;
    private String type;
    private Integer delay;
    private Date createTime;
    private Integer num;
    /**
     * Raw text form of the attachments. Setting it does not change attach, and setting attach does
     * not change it, so callers must keep the two in step themselves.
     */
    private String attachStr;
    private List<MsgRuleAttachBo> attach;
    private String answerStr;
    /**
     * This is where the rule tree branches: each answer holds a nested list of MsgRule, and those
     * rules can have answers of their own.
     */
    private List<MsgRuleAnswerBo> answer;
    private Long anchorid;
    private Integer reverseNum;

    public Long getAnchorid() {
        return anchorid;
    }

    public List<MsgRuleAnswerBo> getAnswer() {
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

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getDelay() {
        return delay;
    }

    public Long getGroupid() {
        return groupid;
    }

    public Long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getReverseNum() {
        return reverseNum;
    }

    public String getType() {
        return type;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setAnswer(List<MsgRuleAnswerBo> answer) {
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

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setReverseNum(Integer reverseNum) {
        this.reverseNum = reverseNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
