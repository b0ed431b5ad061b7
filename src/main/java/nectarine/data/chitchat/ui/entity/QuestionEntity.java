/*
 * Bean tying a question text to a user id held as an int.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * A question kept for an anchor.
 */
public class QuestionEntity {
    /**
     * An int, so unlike the long ids elsewhere it cannot hold values above 2147483647.
     */
    private int userid;
    private String content;

    public String getContent() {
        return content;
    }

    public int getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
