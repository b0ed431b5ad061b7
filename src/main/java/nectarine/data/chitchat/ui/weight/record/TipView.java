package nectarine.data.chitchat.ui.weight.record;

/**
 * What a RecordController shows while recording. Position 0 is recording, 1 is about to cancel.
 */
public interface TipView {
    void setTipPosition(int position);

    void startTipAnimation();

    void hideTipView();

    void stopTipAnimation();

    void showTipView();

    void setTipProgress(int progress);

    void resetTipView();
}
