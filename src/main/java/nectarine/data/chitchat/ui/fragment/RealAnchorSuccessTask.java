/*
 * Runs on the UI thread once a real anchor id is known; it starts the voice chat flow with that
 * real id as the peer and the virtual id as the zid.
 */
package nectarine.data.chitchat.ui.fragment;

class RealAnchorSuccessTask implements Runnable {
    final RealAnchorCallback callback;

    RealAnchorSuccessTask(RealAnchorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.sendChatEvent(false, callback.name, callback.fragment.anchorId, callback.photoUrl, callback.userId);
    }
}
