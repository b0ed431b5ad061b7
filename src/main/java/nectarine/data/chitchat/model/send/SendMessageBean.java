/*
 * Mutable bean with only string fields, ids included, ready to be turned into JSON text. toString
 * prints every field, so it can be used to log a message before sending.
 */
package nectarine.data.chitchat.model.send;

/**
 * A peer message, sent as JSON text.
 */
public class SendMessageBean {
    private String content;
    private String senderid;
    private String senderPhoto;
    /**
     * Free text that tells the receiver how to read content; no values are checked here.
     */
    private String type;
    private String senderName;
    /**
     * address and state travel with the message as plain text alongside the sender details.
     */
    private String address;
    private String state;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes and a null prints as null. For example, content
        // "hi", senderid "7" and all else unset gives SendMessageBean{content='hi', senderid='7',
        // senderPhoto='null', …, state='null'}.
        return "SendMessageBean{" +
                "content='" + content + '\'' +
                ", senderid='" + senderid + '\'' +
                ", senderPhoto='" + senderPhoto + '\'' +
                ", type='" + type + '\'' +
                ", senderName='" + senderName + '\'' +
                ", address='" + address + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
