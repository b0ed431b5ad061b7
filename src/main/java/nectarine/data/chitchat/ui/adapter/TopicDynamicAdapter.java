/*
 * Shows topics as cards with a name and a rounded background picture. Taps on the ll_topic card go
 * to the adapter's child-click listener.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.TopicEntity;
import nectarine.data.chitchat.utils.ImageLoader;

public class TopicDynamicAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {

    public TopicDynamicAdapter(List<TopicEntity.DataBean> data) {
        super(R.layout.item_topic, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        helper.setText(R.id.item_topic_tv, item.getName());
        ImageView viewById = helper.getView(R.id.item_topic_iv);
        // The same context fills both of the loader's first two parameters.
        ImageLoader.loadRounded(mContext, mContext, item.getBgPic(), viewById, 5);
        helper.addOnClickListener(R.id.ll_topic);
    }
}
