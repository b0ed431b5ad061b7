/*
 * Lists topics with a name and a post count followed by "条动态", so a count of 12 reads "12条动态". The
 * item_ll_topic container reports taps to the adapter's child-click listener.
 */
package nectarine.data.chitchat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.TopicEntity;

public class TopicListAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {
    public TopicListAdapter(List<TopicEntity.DataBean> data) {
        super(R.layout.item_topic_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {

        helper.setText(R.id.item_topic_list_topic,item.getName())
                .setText(R.id.item_topic_list_number,item.getCount()+"条动态")
                .addOnClickListener(R.id.item_ll_topic);
    }
}
