/*
 * A TipDialog under another name that passes context, content view and theme straight through.
 */
package nectarine.data.chitchat.ui.dialog;

import android.content.Context;
import android.view.View;

public class DeleteConfirmDialog extends TipDialog {

    public DeleteConfirmDialog(Context context, View contentView, int themeResId) {
        super(context, contentView, themeResId);
    }
}
