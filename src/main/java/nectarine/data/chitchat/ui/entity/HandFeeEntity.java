/*
 * Bean pairing a name with its info text for one fee row, with no logic beyond getters and
 * setters.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * One row of the fee list.
 */
public class HandFeeEntity {
    private String info;
    private String name;

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }
}
