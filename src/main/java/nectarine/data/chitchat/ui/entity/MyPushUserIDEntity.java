package nectarine.data.chitchat.ui.entity;

import java.util.List;

/**
 * Ids of the anchors to push.
 */
public class MyPushUserIDEntity {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
