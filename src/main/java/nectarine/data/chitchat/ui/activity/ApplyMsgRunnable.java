/*
 * Runs on the UI thread after a message fetch and replaces the activity's shared message list with
 * a greeting entry followed by the fetched entries. It then scrolls to the last position if asked
 * and tells the adapter to redraw.
 */
package nectarine.data.chitchat.ui.activity;

import nectarine.data.chitchat.ui.entity.KefuMsg;

class ApplyMsgRunnable implements Runnable {
    final MsgFetchCallback owner;
    final KefuMsg msg;

    ApplyMsgRunnable(MsgFetchCallback owner, KefuMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        // A missing or empty data list leaves the current messages untouched.
        if (msg.getData() != null && msg.getData().size() > 0) {
            owner.activity.messages.clear();
            owner.activity.messages.add(0,
                    new KefuMsg.DataBean("http://cdn.example/initAvatar_20201028183015931.png", "您好,有什么可以帮您", "kefu"));
            owner.activity.messages.addAll(msg.getData());
            if (owner.scrollToBottom) {
                owner.activity.mRv.scrollToPosition(owner.activity.messages.size() - 1);
            }
            owner.activity.adapter.notifyDataSetChanged();
        }
    }
}
