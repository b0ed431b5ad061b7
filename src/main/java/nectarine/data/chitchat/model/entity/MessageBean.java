package nectarine.data.chitchat.model.entity;

/**
 * One chat message as the chat screen keeps it.
 */
public class MessageBean {
    private String message;
    private boolean beSelf;
    private String sendTime;

    public MessageBean() {
    }

    public MessageBean(String account, String message, boolean beSelf, String sendTime) {
        this.message = message;
        this.beSelf = beSelf;
        this.sendTime = sendTime;
    }

    public String getMessage() {
        return message;
    }

    public String getSendTime() {
        return sendTime;
    }

    public boolean isBeSelf() {
        return beSelf;
    }

    // The sender and a background are handed in; nothing reads them back.
    public void setAccount(String account) {
    }

    public void setBackground(int background) {
    }

    public void setBeSelf(boolean beSelf) {
        this.beSelf = beSelf;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
