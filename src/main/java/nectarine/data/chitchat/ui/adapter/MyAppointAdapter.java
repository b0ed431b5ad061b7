/*
 * Fills comment rows with the author's name and avatar, a floor number, the text and a relative
 * posting time. Taps on the avatar go to the adapter's child-click listener.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.DateBeanCommentEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.TimeDiff;

public class MyAppointAdapter extends BaseQuickAdapter<DateBeanCommentEntity, BaseViewHolder> {
    public MyAppointAdapter(List<DateBeanCommentEntity> data) {
        super(R.layout.item_comment_talk_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateBeanCommentEntity item) {

        // Stays empty when the item has no creation time or when parsing yields null, which leaves
        // the time label blank.
        String time = "";
        if (item.getCreateTime() != null) {
            // Picks the largest whole unit that fits: 800 days gives 800/365 = 2 and "2年前", 60
            // days gives "2月前", 5 days gives "5天前", 2 hours gives "2小时前", 10 minutes gives
            // "10分钟前", and anything under 2 minutes gives "刚刚".
            TimeDiff td = DateUtils.parse(DateUtils.parse(item.getCreateTime()));
            if (td != null) {
                if (td.getDays() >= 365) {
                    time = td.getDays() / 365 + "年前";
                } else if (td.getDays() >= 30) {
                    time = td.getDays() / 30 + "月前";
                } else if (td.getDays() >= 1) {
                    time = td.getDays() + "天前";
                } else if (td.getHours() >= 1) {
                    time = td.getHours() + "小时前";
                } else {
                    if (td.getMinutes() < 2) {
                        time = "刚刚";
                    } else {
                        time = td.getMinutes() + "分钟前";
                    }
                }
            }
        }
        ImageView view = helper.getView(R.id.ivTalkPhoto);
        // The comment count becomes the floor label, so a count of 3 shows "3楼".
        helper.setText(R.id.tvTalkTime, time).setText(R.id.tvTalkName, item.getName())
                .setText(R.id.tvTalkNumber, item.getCommentCount() + "楼")
                .setText(R.id.msg, item.getContent()).addOnClickListener(R.id.ivTalkPhoto);
        AppUtils.loadPhoto(view, mContext, item.getPhoto());
    }
}
