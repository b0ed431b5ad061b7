/*
 * Shows image URLs as tappable images. Each image reports clicks through the adapter's child-click
 * listener.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.utils.ImageLoader;

public class ShowImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShowImgAdapter(List<String> data) {
        super(R.layout.item_showimg_recycler_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView view = helper.getView(R.id.ivshowImg);
        // Casts the context to Activity, so the RecyclerView must live in an Activity context. Any
        // other context throws ClassCastException.
        ImageLoader.load((Activity) mContext, item, view);
        helper.addOnClickListener(R.id.ivshowImg);
    }
}
