/*
 * Shows images chosen through the image picker by loading each item's path into a thumbnail. The
 * same thumbnail reports both taps and long presses through the adapter's child-click and
 * child-long-click listeners.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.utils.ImageLoader;

public class ImagePickerAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {


    public ImagePickerAdapter(List<ImageItem> data) {
        super(R.layout.list_item_image, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {

        ImageView view = helper.getView(R.id.iv_img);
        ImageLoader.load(mContext, item.path, view);
        helper.addOnClickListener(R.id.iv_img).addOnLongClickListener(R.id.iv_img);
    }
}
