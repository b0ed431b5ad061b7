/*
 * Binds place rows. The address line appears only when the place has one, and the title line only
 * when the adapter was built with a true title flag. The background image is loaded with Glide.
 */
package nectarine.data.chitchat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.ChatPlaceEntity;

public class ChatPlaceFragmentAdapter extends BaseQuickAdapter<ChatPlaceEntity, BaseViewHolder> {
    private Boolean showTitle = false;

    public ChatPlaceFragmentAdapter(List<ChatPlaceEntity> datas,Boolean title) {
        super(R.layout.item_chat_place_recycler, datas);
        // showTitle is unboxed in convert, so a null title makes every bind throw
        // NullPointerException.
        this.showTitle = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatPlaceEntity item) {
        if (TextUtils.isEmpty(item.getAddress())){
            helper.setGone(R.id.tvPlaceAddress,false);
        }else {
            helper.setGone(R.id.tvPlaceAddress,true);
        }
        if (showTitle){
            helper.setGone(R.id.tvTitle,true);
        }else {
            helper.setGone(R.id.tvTitle,false);
        }

        ImageView image=helper.getView(R.id.ivPlaceBg);
        // dontAnimate shows the image without Glide's fade, and defult_bg is shown when the load
        // fails.
        Glide.with(mContext)
                .load(item.getPhoto())
                .dontAnimate()
                .error(R.drawable.defult_bg)
                .into(image);

        // Both tvPlaceInfo and tvTitle show the serial name; taps on ivPlaceBg go to the child
        // click listener.
        helper.setText(R.id.tvPlaceInfo, item.getSerialName())
                .setText(R.id.tvPlaceAddress, item.getAddress())
                .setText(R.id.tvTitle, item.getSerialName())
                .addOnClickListener(R.id.ivPlaceBg);

    }

}
