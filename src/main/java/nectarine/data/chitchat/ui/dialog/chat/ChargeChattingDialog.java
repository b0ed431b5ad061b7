package nectarine.data.chitchat.ui.dialog.chat;

import android.app.Activity;

import nectarine.data.chitchat.ui.dialog.ChargeDialog;

/**
 * The charge dialog shown during a call; close() takes it away once the balance is topped up.
 */
public class ChargeChattingDialog extends ChargeDialog {

    public ChargeChattingDialog(Activity activity) {
        super(activity);
    }

    public void close() {
        dismiss();
    }
}
