/*
 * Holds an activity, a list of strings, a height and a listener, and build turns them into a
 * ListChoiceDialog. setData and the listener must be set before build, and each call to build
 * makes a new dialog.
 */
package nectarine.data.chitchat.ui.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.dialog.ListChoiceDialog;

/**
 * Builds a bottom list of options of the given height in pixels; the chosen text goes to the
 * listener.
 */
public class OptionPickerDialog {
    private Activity activity;
    private List<String> data;
    private int height;
    private OnOptionSelectedListener onOptionSelectedListener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }

    public OptionPickerDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * height is in pixels and becomes the window height in build; data is kept as given and read
     * again at each tap.
     */
    public void setData(List<String> data, int height) {
        this.data = data;
        this.height = height;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener onOptionSelectedListener) {
        this.onOptionSelectedListener = onOptionSelectedListener;
    }

    public Dialog build() {
        Dialog dialog = new ListChoiceDialog(activity, R.style.transparentFrameWindowStyle, new ListChoiceDialog.OnItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data, so the listener gets the row's own text: position 1 of
                // [a, b, c] gives b. ListChoiceDialog has already closed the dialog by then.
                onOptionSelectedListener.onOptionSelected(data.get(position));
            }
        }, data);
        // Replaces the WRAP_CONTENT height that ListChoiceDialog set, keeping the full width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        return dialog;
    }
}
