package nectarine.data.chitchat.ui.entity;

/**
 * EventBus event posted when the first start may leave the start screens.
 */
public class JumpEntity {
    private boolean jump;

    public JumpEntity(boolean jump) {
        this.jump = jump;
    }
}
