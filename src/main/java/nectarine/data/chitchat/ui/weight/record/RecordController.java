package nectarine.data.chitchat.ui.weight.record;

/**
 * Steps of a hold-to-record gesture: init first, then startRecord, then willCancelRecord or
 * continueRecord while held, and stopRecord to end.
 */
public interface RecordController {
    void init();

    void startRecord();

    void willCancelRecord();

    void stopRecord();

    void continueRecord();
}
