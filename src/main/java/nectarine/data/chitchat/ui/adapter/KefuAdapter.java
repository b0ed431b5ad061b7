/*
 * Lays out a support chat: a message sits on the right when sendFrom is "user" and on the left
 * otherwise. The user's avatar is the URL given to the constructor, while the other side uses the
 * avatar carried by each message.
 */
package nectarine.data.chitchat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.KefuMsg;
import nectarine.data.chitchat.utils.ImageLoader;

public class KefuAdapter extends BaseQuickAdapter<KefuMsg.DataBean, BaseViewHolder> {
    private String avatarUrl;

    public KefuAdapter(List<KefuMsg.DataBean> data, String avatarUrl) {
        super(R.layout.item_kefu, data);

        this.avatarUrl = avatarUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, KefuMsg.DataBean item) {

        // Both layouts get opposite setGone flags from the same test, so exactly one side is
        // active per row. getSendFrom must not be null.
        helper.setGone(R.id.item_layout_l, !item.getSendFrom().equals("user"));
        helper.setGone(R.id.item_layout_r, item.getSendFrom().equals("user"));
        if (item.getSendFrom().equals("user")) {
            ImageView photoIv = helper.getView(R.id.item_photo_r);
            ImageLoader.loadAvatar(mContext, avatarUrl, photoIv);
            helper.setText(R.id.item_msg_r, item.getContent());
        } else {
            ImageView kefuIv = helper.getView(R.id.item_photo_l);
            // When the message carries an empty avatar URL, nothing is loaded into the left image.
            if (!TextUtils.isEmpty(item.getKfuAvatar())) {
                ImageLoader.loadAvatar(mContext, item.getKfuAvatar(), kefuIv);
            }
            helper.setText(R.id.item_msg_l, item.getContent());
        }
    }
}
