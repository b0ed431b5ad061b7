/*
 * Lists map search results with a name and an address. A check mark shows only where isSelect is
 * true, and the whole llSearchMap row reports taps to the child-click listener.
 */
package nectarine.data.chitchat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.SearchMapAddressEntity;

public class SearchMapAddressAdapter extends BaseQuickAdapter<SearchMapAddressEntity, BaseViewHolder> {
    public SearchMapAddressAdapter(List<SearchMapAddressEntity> data) {
        super(R.layout.item_search_map_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMapAddressEntity item) {

        helper.addOnClickListener(R.id.llSearchMap)
                .setText(R.id.tvMapName, item.getName())
                .setText(R.id.tvMapAddress, item.getAddress());
        helper.setVisible(R.id.ivClick,item.isSelect());
    }
}
