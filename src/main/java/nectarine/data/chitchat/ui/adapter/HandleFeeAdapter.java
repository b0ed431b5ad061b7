/*
 * Shows fee entries as rows of a name and an info line, with no click handling.
 */
package nectarine.data.chitchat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.HandFeeEntity;

public class HandleFeeAdapter extends BaseQuickAdapter<HandFeeEntity, BaseViewHolder> {
    public HandleFeeAdapter(List<HandFeeEntity> data) {
        super(R.layout.item_fee_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandFeeEntity item) {

        helper.setText(R.id.nameText, item.getName()).setText(R.id.infoText, item.getInfo());
    }
}
