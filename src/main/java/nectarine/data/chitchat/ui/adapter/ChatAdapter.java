/*
 * Fills each conversation row of the message list from a MessageRecord with the friend's avatar,
 * name, latest message text and unread count.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.MessageRecord;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.JsonUtils;

/**
 * 消息列表的adapter
 */
public class ChatAdapter extends BaseQuickAdapter<MessageRecord, BaseViewHolder> {

    public ChatAdapter(List<MessageRecord> data) {
        super(R.layout.item_chat_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageRecord item) {
        // Content stored as JSON is replaced by the content field of the parsed MsgRuleRecord. Any
        // other string is shown as it is.
        String content = item.getContent();
        if (JsonUtils.isJson(content)) {
            content = JSON.parseObject(content, MsgRuleRecord.class).getContent();
        }
        ImageView photo = helper.getView(R.id.chat_photo);
        ImageLoader.loadAvatar(mContext, item.getFriendPhoto(), photo);
        // setGone shows the view when passed true and hides it when passed false. A count of 0
        // therefore hides the unread badge, and a count of 3 shows "3".
        helper.setText(R.id.chat_name, item.getFriendName())
                .setText(R.id.chat_content, content)
                .setText(R.id.chat_unread, "" + item.getUnReadNum())
                .setGone(R.id.chat_unread, item.getUnReadNum() > 0);
    }
}
