package nectarine.data.chitchat.ui.entity;

/**
 * Whether there is something new to show.
 */
public class QueryRedEntity {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
