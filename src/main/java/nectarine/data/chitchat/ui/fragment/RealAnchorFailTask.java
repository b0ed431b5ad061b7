/*
 * Fallback that runs on the UI thread when no real anchor was found; it starts the voice chat flow
 * with the virtual id as both the peer and the zid.
 */
package nectarine.data.chitchat.ui.fragment;

class RealAnchorFailTask implements Runnable {
    final RealAnchorCallback callback;

    RealAnchorFailTask(RealAnchorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.sendChatEvent(false, callback.name, callback.userId, callback.photoUrl, callback.userId);
    }
}
