/*
 * Reuses the time-dialog row layout for type choices and adds an icon. The icon is chosen from the
 * index that AppUtils.getTypeIndex returns for the item's text.
 */
package nectarine.data.chitchat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.utils.AppUtils;

public class MarryTypeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MarryTypeDialogAdapter(List<String> data) {
        super(R.layout.item_marry_time_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // The ivType icon is made visible on every row, which the time dialog sharing this layout
        // never does.
        helper.setText(R.id.timeText, item).addOnClickListener(R.id.timell).setVisible(R.id.ivType, true);

        // Indices 0 to 9 each map to one drawable; for example, an item whose index is 5 gets the
        // sport icon. Any other index sets no image, so the view keeps what it held before. The
        // index is recomputed for each comparison.
        if (AppUtils.getTypeIndex(item) == 0) {
            helper.setImageResource(R.id.ivType, R.drawable.nh);
        } else if (AppUtils.getTypeIndex(item) == 1) {
            helper.setImageResource(R.id.ivType, R.drawable.n6);
        } else if (AppUtils.getTypeIndex(item) == 2) {
            helper.setImageResource(R.id.ivType, R.drawable.nx);
        } else if (AppUtils.getTypeIndex(item) == 3) {
            helper.setImageResource(R.id.ivType, R.drawable.np);
        } else if (AppUtils.getTypeIndex(item) == 4) {
            helper.setImageResource(R.id.ivType, R.drawable.ne);
        } else if (AppUtils.getTypeIndex(item) == 5) {
            helper.setImageResource(R.id.ivType, R.drawable.sport);
        } else if (AppUtils.getTypeIndex(item) == 6) {
            helper.setImageResource(R.id.ivType, R.drawable.mr);
        } else if (AppUtils.getTypeIndex(item) == 7) {
            helper.setImageResource(R.id.ivType, R.drawable.nd);
        } else if (AppUtils.getTypeIndex(item) == 8) {
            helper.setImageResource(R.id.ivType, R.drawable.ms);
        } else if (AppUtils.getTypeIndex(item) == 9) {
            helper.setImageResource(R.id.ivType, R.drawable.ny);
        }
    }
}
