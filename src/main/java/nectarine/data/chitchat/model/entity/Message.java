/*
 * Plain bean for one stored message: a numeric sender id, the text, and the send time kept as an
 * unparsed string.
 */
package nectarine.data.chitchat.model.entity;

/**
 * One message of the message list the server keeps.
 */
public class Message {
    /**
     * A long, so telling own messages from others means comparing against the user's numeric id.
     */
    private long senderid;
    private String content;
    private String sendTime;

    public String getContent() {
        return content;
    }

    public long getSenderid() {
        return senderid;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSenderid(long senderid) {
        this.senderid = senderid;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
