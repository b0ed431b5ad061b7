/*
 * Binds published appointment rows. convert first lets values saved in shared preferences override
 * the item's type and content. It then sets the type icon and name, the date, the address and a
 * state label, and registers clicks on llMyPublish.
 */
package nectarine.data.chitchat.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

public class ChatManagerAdapter extends BaseQuickAdapter<ChatPeopleEntity, BaseViewHolder> {

    private boolean showState;

    public ChatManagerAdapter(List<ChatPeopleEntity> datas) {
        super(R.layout.item_chat_manager_recycler, datas);
    }

    /**
     * Affects only later binds; nothing is refreshed here, so visible rows keep their state until
     * they are rebound.
     */
    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatPeopleEntity item) {
        // A saved "type_<userid>" value replaces the item's type only when it is not 1, e.g. "4"
        // sets type 4; a saved 1 leaves the item's own type. The saved text must parse as an int,
        // and the item itself is changed.
        if (Integer.parseInt(SpUtils.getString(mContext, "type_" + item.getUserid(), "1")) != 1){
            item.setType(Integer.parseInt(SpUtils.getString(mContext, "type_" + item.getUserid(), "1")));
        }

        // Types 0 to 9 each get an icon; any other type sets none, so a reused row keeps its
        // previous icon.
        if (item.getType() == 0){
            helper.setImageResource(R.id.ivType,R.drawable.nh);
        } else if (item.getType() == 1){
            helper.setImageResource(R.id.ivType,R.drawable.n6);
        } else if (item.getType() == 2){
            helper.setImageResource(R.id.ivType,R.drawable.nx);
        } else if (item.getType() == 3){
            helper.setImageResource(R.id.ivType,R.drawable.np);
        } else if (item.getType() == 4){
            helper.setImageResource(R.id.ivType,R.drawable.ne);
        } else if (item.getType() == 5){
            helper.setImageResource(R.id.ivType,R.drawable.sport);
        }  else if (item.getType() == 6){
            helper.setImageResource(R.id.ivType,R.drawable.mr);
        } else if (item.getType() == 7){
            helper.setImageResource(R.id.ivType,R.drawable.nd);
        } else if (item.getType() == 8){
            helper.setImageResource(R.id.ivType,R.drawable.ms);
        } else if (item.getType() == 9){
            helper.setImageResource(R.id.ivType,R.drawable.ny);
        }
        String introduce = SpUtils.getString(mContext,"content_"+item.getUserid(),"");
        helper.setText(R.id.tvTypeName, AppUtils.getTypeName(item.getType()))
                .setText(R.id.tvContentDate, item.getTime())
                .setText(R.id.tvContentAddress, item.getAddress())
                .addOnClickListener(R.id.llMyPublish);
        // Saved "content_<userid>" text wins over the item's content whenever it is non-empty.
        if (TextUtils.isEmpty(introduce)){
            helper.setText(R.id.tvContent, item.getContent());

        }else {

            helper.setText(R.id.tvContent, introduce);
        }
        // setGone shows the view when its flag is true, so showState true hides tvTypeState and
        // false shows it with its label.
        if (showState) {
            helper.setGone(R.id.tvTypeState,false);
        } else {
            helper.setGone(R.id.tvTypeState,true).setText(R.id.tvTypeState, "进行中");
        }
    }

}
