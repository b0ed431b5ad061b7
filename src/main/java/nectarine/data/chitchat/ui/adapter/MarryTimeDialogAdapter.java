/*
 * Lists plain strings as rows in a dialog. Each row's timell container reports clicks to the
 * adapter's child-click listener.
 */
package nectarine.data.chitchat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;

public class MarryTimeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MarryTimeDialogAdapter(List<String> data) {
        super(R.layout.item_marry_time_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.timeText, item).addOnClickListener(R.id.timell);
    }
}
