package nectarine.data.chitchat.model.entity;

import java.util.List;

/**
 * Result of a nearby place search.
 */
public class NearLocation {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
