package nectarine.data.chitchat.event;

/**
 * EventBus event that MyCareActivity listens for.
 */
public class MessageEvent {
    private String data;

    public String getData() {
        return data;
    }
}
