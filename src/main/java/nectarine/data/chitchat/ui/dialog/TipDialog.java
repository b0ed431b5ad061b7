package nectarine.data.chitchat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A themed dialog around a view the caller inflated and wires.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
