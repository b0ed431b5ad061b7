/*
 * Binds each GirlBean to an item_video_list row through BaseQuickAdapter: the photo goes into
 * iv_url and the name into name.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.utils.ImageLoader;

/**
 * 视频列表的adapter
 */
public class VideoListAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {
    private Activity activity;

    public VideoListAdapter(List<GirlBean> data, Activity activity) {
        super(R.layout.item_video_list, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GirlBean item) {
        ImageView photo = helper.getView(R.id.iv_url);
        ImageLoader.load(activity, item.getPhotoUrl(), photo);
        // addOnClickListener only marks the photo and ll_queryApp as clickable children; their
        // taps go to whatever child-click listener the owner sets on this adapter.
        helper.setText(R.id.name, item.getName())
                .addOnClickListener(R.id.iv_url)
                .addOnClickListener(R.id.ll_queryApp);
    }
}
