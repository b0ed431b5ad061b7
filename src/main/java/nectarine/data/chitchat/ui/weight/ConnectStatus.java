package nectarine.data.chitchat.ui.weight;

/**
 * State of the robot chat WebSocket in WebSocketHandler.
 */
public enum ConnectStatus {
    Connecting, Open, Closing, Closed, Canceled
}
