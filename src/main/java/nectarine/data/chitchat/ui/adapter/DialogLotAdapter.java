/*
 * Binds each GirlBean of the draw dialog to a row with a photo, a name and a checkbox.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.utils.ImageLoader;

/**
 * 首页抽签弹框的adapter. A ticked box is a girl to greet; isShow() true means unticked.
 */
public class DialogLotAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {

    public DialogLotAdapter(List<GirlBean> data) {
        super(R.layout.item_dialog_lot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GirlBean item) {
        ImageView photo = helper.getView(R.id.lot_photo);
        ImageLoader.load(mContext, item.getPhotoUrl(), photo);
        CheckBox check = helper.getView(R.id.lot_check);
        // The tick is the inverse of isShow(), so isShow() false shows a ticked box.
        check.setChecked(!item.isShow());
        // addOnClickListener routes checkbox taps to the adapter's child click listener, which the
        // adapter's owner handles. convert only reflects isShow and never changes it.
        helper.setText(R.id.lot_name, item.getName())
                .addOnClickListener(R.id.lot_check);
    }
}
