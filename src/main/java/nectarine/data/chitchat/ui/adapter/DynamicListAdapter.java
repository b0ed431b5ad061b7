/*
 * Binds each post to a row. The row pairs the signed-in profile with the post's text, optional
 * picture, comment count and a relative age built from its creation time. The profile is read from
 * SpUtils again on every bind. Only the ll_dynamic container reports clicks, and it does so
 * through the adapter's child-click listener.
 */
package nectarine.data.chitchat.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.DynamicListEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.utils.TimeDiff;

public class DynamicListAdapter extends BaseQuickAdapter<DynamicListEntity.DataBean, BaseViewHolder> {

    public DynamicListAdapter(List<DynamicListEntity.DataBean> data) {

        super(R.layout.item_dynamic_recycler_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListEntity.DataBean item) {

        // Name, avatar and age come from the stored profile keys rather than from the item, so
        // every row shows the same author. A missing key falls back to an empty string.
        String name = SpUtils.get(mContext.getApplicationContext(), "userName", "");
        String pic = SpUtils.get(mContext.getApplicationContext(), "photoUrl", "");
        String age = SpUtils.get(mContext.getApplicationContext(), "age", "");
        ImageView view = helper.getView(R.id.ivDynamicPhoto);
        AppUtils.loadPhoto(view, mContext, pic);
        String time = "";

        helper.setText(R.id.tvDynamicName, name).setText(R.id.tvDynamicAge, age)
                .setText(R.id.tvDynamicContent, item.getContent());
        ImageView viewById = helper.getView(R.id.item_iv);
        if (!TextUtils.isEmpty(item.getPhotoUrl())) {
            viewById.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, item.getPhotoUrl(), viewById);

        } else {
            // a recycled row must not keep showing the previous post's picture
            viewById.setVisibility(View.GONE);
        }
        // Picks the largest whole unit that fits: 400 days gives 400/365 = 1 and "1年前", 45 days
        // gives "1月前", 3 hours gives "3小时前", and 1 minute gives "刚刚". When parsing returns null
        // the time label stays empty.
        TimeDiff td = DateUtils.parse(item.getCreateTime());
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
        // Concatenating with "" turns the size into text. The comment list must be non-null at
        // this point.
        helper.setText(R.id.tv_number, item.getCommentList().size() + "");
        helper.setText(R.id.time, time).addOnClickListener(R.id.ll_dynamic);
    }

}
