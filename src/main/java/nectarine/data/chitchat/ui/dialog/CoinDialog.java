/*
 * Builds a DialogTheme dialog from dialog_coin, writes the constructor's two strings into its
 * title and content views, and closes when coin_ok is tapped.
 */
package nectarine.data.chitchat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nectarine.data.chitchat.R;

/**
 * Shows a coin notice (title and content as given) with a button that closes it.
 */
public class CoinDialog extends Dialog {

    public CoinDialog(Context context, String title, String content) {
        super(context, R.style.DialogTheme);
        // The layout must be set before the findViewById calls below, as the views exist only
        // after it.
        setContentView(R.layout.dialog_coin);
        ((TextView) findViewById(R.id.coin_title)).setText(title);
        ((TextView) findViewById(R.id.coin_content)).setText(content);
        findViewById(R.id.coin_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
