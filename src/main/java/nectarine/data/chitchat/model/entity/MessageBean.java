package nectarine.data.chitchat.model.entity;

/**
 * One chat message as the chat screen keeps it.
 */
public class MessageBean {
    private String account;
    private String message;
    private boolean beSelf;
    private String sendTime;
    private int background;

    public MessageBean() {
    }

    public MessageBean(String account, String message, boolean beSelf, String sendTime) {
        this.account = account;
        this.message = message;
        this.beSelf = beSelf;
        this.sendTime = sendTime;
    }

    public String getAccount() {
        return account;
    }

    public int getBackground() {
        return background;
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

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBackground(int background) {
        this.background = background;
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
