package nectarine.data.chitchat.model.entity;

/**
 * One label shown in a LabelsView.
 */
public class LabelBean {
    private String name;
    private int index;

    public LabelBean(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }
}
