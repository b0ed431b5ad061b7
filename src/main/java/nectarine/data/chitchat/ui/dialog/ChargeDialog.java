package nectarine.data.chitchat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.activity.CoinActivity;

/**
 * Says the coins are not enough; its button opens CoinActivity.
 */
public class ChargeDialog extends Dialog {

    public ChargeDialog(final Activity activity) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_charge);
        findViewById(R.id.charge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, CoinActivity.class));
                dismiss();
            }
        });
        findViewById(R.id.charge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
