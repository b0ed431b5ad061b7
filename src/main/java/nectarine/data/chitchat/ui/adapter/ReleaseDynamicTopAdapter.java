/*
 * Lists topics as tappable labels on the post-writing screen, colouring each label by whether its
 * topic is marked as clicked.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.TopicEntity;

public class ReleaseDynamicTopAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {
    public ReleaseDynamicTopAdapter(List<TopicEntity.DataBean> data) {
        super(R.layout.item_topic_release, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        helper.setText(R.id.item_release_tv, item.getName())
                .addOnClickListener(R.id.item_release_tv);
        TextView view = helper.getView(R.id.item_release_tv);
        // Both branches set a colour, so a recycled label never keeps the colour of its previous
        // topic. Clicked topics use gray_d4 and all others use gray_A4.
        if (item.isClick()){
            view.setTextColor(mContext.getResources().getColor(R.color.gray_d4));
        }else {
            view.setTextColor(mContext.getResources().getColor(R.color.gray_A4));
        }
    }
}
