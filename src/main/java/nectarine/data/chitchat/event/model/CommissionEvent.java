package nectarine.data.chitchat.event.model;

/**
 * EventBus event carrying the message picked to answer an appointment.
 */
public class CommissionEvent {
    private String message;

    public CommissionEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
