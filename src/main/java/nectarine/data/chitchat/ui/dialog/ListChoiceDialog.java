/*
 * Builds a plain ListView with a white background over the given strings and makes it the dialog's
 * whole content. The window sits at the bottom, full width and as tall as its rows; callers may
 * set another size after construction, as OptionPickerDialog does.
 */
package nectarine.data.chitchat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list of choices at the bottom of the screen; a tap passes the row to the listener and closes.
 */
public class ListChoiceDialog extends Dialog {

    public interface OnItemSelectListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public ListChoiceDialog(Activity activity, int themeResId, final OnItemSelectListener listener, List<String> data) {
        super(activity, themeResId);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // Each string becomes one row in the platform's simple one-line item layout; an empty list
        // gives an empty dialog.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling the listener, so the listener runs with the dialog
                // already closed.
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(listView);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
