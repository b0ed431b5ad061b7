/*
 * Carries one message sent over a socket: a type string, plus an option, content, anchorid, delay
 * and recordId. The class declares eight TYPE_ string constants as named type values. Nothing in
 * the class checks that type holds one of them, and every field can be null.
 */
package nectarine.data.chitchat.ui.entity.message;

import java.io.Serializable;

public class SocketPayload implements Serializable {
    /**
     * The values are lowercase literals, so String.equals matches them only with the exact case;
     * for example "Init" does not equal TYPE_INIT.
     */
    public static final String TYPE_INIT = "init";
    public static final String TYPE_INIT_DEFAULT = "init_default";
    public static final String TYPE_PING = "ping";
    public static final String TYPE_HI = "hi";
    public static final String TYPE_CHOOSE = "choose";
    public static final String TYPE_LIKE = "like";
    public static final String TYPE_KEYWORD = "keyword";
    public static final String TYPE_HI_SIMPLE = "hi_simple";
    private String type;
    private String option;
    private String content;
    private Long anchorid;
    /**
     * An Integer wrapper, so a payload that never sets it returns null rather than 0.
     */
    private Integer delay;
    private Long recordId;

    public SocketPayload() {
    }

    public Long getAnchorid() {
        return anchorid;
    }

    public String getContent() {
        return content;
    }

    public Integer getDelay() {
        return delay;
    }

    public String getOption() {
        return option;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getType() {
        return type;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
