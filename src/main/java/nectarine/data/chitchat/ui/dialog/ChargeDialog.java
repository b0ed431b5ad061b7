/*
 * A DialogTheme dialog with ok and cancel buttons from dialog_charge_select_tip: ok starts
 * CoinActivity from the given activity and closes, cancel only closes.
 */
package nectarine.data.chitchat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.activity.CoinActivity;

/**
 * The not-enough-coins dialog (the call screens' layout): ok opens CoinActivity.
 */
public class ChargeDialog extends Dialog {

    public ChargeDialog(final Activity activity) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_charge_select_tip);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is final so this listener can capture it; CoinActivity is started
                // before the dialog is dismissed.
                activity.startActivity(new Intent(activity, CoinActivity.class));
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
