/*
 * Binds appointment rows. convert builds a relative age label from the creation time and strips
 * one trailing marker from the content. It shows the type name in small gray HTML before the
 * content. It also reads shared preferences for a cached distance, an overriding address and
 * whether the user already answered. Clicks on the apply button, head photo and row layout are
 * registered.
 */
package nectarine.data.chitchat.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.utils.TimeDiff;

public class ChatPeopleFragmentAdapter extends BaseQuickAdapter<ChatPeopleEntity, BaseViewHolder> {
    /**
     * Read once when the adapter is built: distance is shown unless the "permission.use"
     * preference is "off", and later changes to that preference are not seen.
     */
    private boolean distanceHidden = SpUtils.getString(ChatApplication.getInstance(), "permission.use", "on").equals("off");
    /**
     * Holds the address view of the row being bound; each convert overwrites it and uses it again
     * at the end of the same call.
     */
    private TextView addressView;

    public ChatPeopleFragmentAdapter(List<ChatPeopleEntity> datas) {
        super(R.layout.item_navappoint_recycler, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatPeopleEntity item) {
        addressView = helper.getView(R.id.tvAddress);
        String introduce;
        String leadTime = "";
        TimeDiff diff = null;
        // With no creation time, diff stays null and leadTime stays empty.
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            diff = DateUtils.getTimeDiff(item.getCreateTime());
        }
        if (diff != null) {
            // The largest unit wins, using integer division: 400 days gives "1年前", 45 days "1月前",
            // 3 days "3天前". Under a day it shows hours, then minutes from 2 up, and anything
            // shorter is "刚刚".
            if (diff.getDays() >= 365) {
                leadTime = diff.getDays() / 365 + "年前";
            } else if (diff.getDays() >= 30) {
                leadTime = diff.getDays() / 30 + "月前";
            } else if (diff.getDays() >= 1) {
                leadTime = diff.getDays() + "天前";
            } else if (diff.getHours() >= 1) {
                leadTime = diff.getHours() + "小时前";
            } else if (diff.getMinutes() >= 2) {
                leadTime = diff.getMinutes() + "分钟前";
            } else {
                leadTime = "刚刚";
            }
        }
        // Strip a trailing marker character from the content
        String content="";
        // Only the last character is removed: "a^b^" becomes "a^b". The markers are tested in the
        // order ^, (, &.
        if (item.getContent().endsWith("^")){
            content = item.getContent().substring(0, item.getContent().length() - 1);
        }else if (item.getContent().endsWith("(")){
            content = item.getContent().substring(0, item.getContent().length() - 1);
        }else if(item.getContent().endsWith("&")){
            content = item.getContent().substring(0, item.getContent().length() - 1);
        }else {
            content = item.getContent();
        }
        // The type name is wrapped in font and small tags so Html.fromHtml renders it gray and
        // smaller ahead of the content.
        introduce = "<font color='#b1b1b1'><small>" + AppUtils.getTypeName(item.getType()) + "</small></font>"
                + "     " + content;

        // tvDistance is visible while distanceHidden is false; the three ids added here are
        // reported to the item child click listener.
        helper.setText(R.id.tvName, item.getName())
                .setText(R.id.tvIntroduce, Html.fromHtml(introduce))
                .setText(R.id.tvDateTime, item.getTime())
                .setText(R.id.leadTime, leadTime)
                .setText(R.id.tvForMoney, item.getForMoney())
                .setGone(R.id.tvDistance, !distanceHidden)
                .addOnClickListener(R.id.btnMyCommissioned)
                .addOnClickListener(R.id.ivHeadPhoto)
                .addOnClickListener(R.id.llayout);
        ImageView photo = helper.getView(R.id.ivHeadPhoto);

        // A random distance is generated once per appointment and cached
        if (!TextUtils.equals(SpUtils.getString(mContext, "appoint_" + item.getName() + "km"+item.getCreateTime(), "what"), "what")) {
            // A stored value other than the default "what" is shown as is; the key joins name,
            // "km" and creation time, so one appointment keeps the same distance across binds.
            helper.setText(R.id.tvDistance, SpUtils.getString(mContext, "appoint_" + item.getName() + "km"+item.getCreateTime(), "what"));
        } else {
            DecimalFormat dF = new DecimalFormat("0.0");
            // nextInt(15) + 8 yields a whole number from 8 to 22, so the text looks like "12.0".
            // Then "12.0km" is stored and read back for display.
            float r = new Random().nextInt(15) + 8;
            String txt = dF.format(r);
            SpUtils.putString(mContext, "appoint_" + item.getName() + "km"+item.getCreateTime(), txt + "km");
            helper.setText(R.id.tvDistance, SpUtils.getString(mContext, "appoint_" + item.getName() + "km"+item.getCreateTime(), "what"));
        }
        // With no photo the head image is not set, so a reused row may keep an earlier picture.
        if (item.getPhoto() != null) {
            AppUtils.loadImage(photo, mContext, item.getPhoto());
        }
        Button btnApply = helper.getView(R.id.btnMyCommissioned);
        String address = SpUtils.getString(mContext, "location_" + item.getName()+"_"+item.getCreateTime(), "");
        // A saved "location_<name>_<createTime>" address overrides the item's address.
        if (address.equals("")) {
            helper.setText(R.id.tvAddress, item.getAddress());
        } else {
            helper.setText(R.id.tvAddress, SpUtils.getString(mContext, "location_" + item.getName()+"_"+item.getCreateTime(), ""));

        }
        // Once this user has answered this appointment, the button turns gray with "已应约".
        // appoint_index_<userid> is saved as elapsed time / 40 + 1, e.g. 95 gives 95 / 40 = 2,
        // stored as 3.
        if (SpUtils.getBoolean(mContext,"answer_"+item.getUserid()+item.getCreateTime(),false)){
            int space = 40;
            int position = (int) DateUtils.getElapsedTime(item.getCreateTime());
            int index = position / space;
            SpUtils.putInt(mContext, "appoint_index_" + item.getUserid(), index + 1);
            btnApply.setBackgroundResource(R.drawable.bg_gray_two_round);
            btnApply.setText("已应约");
            btnApply.setTextColor(ContextCompat.getColor(mContext,R.color.font_violet_color));
        }else {
            // Otherwise the button is reset to the red "我要应约" style, which a reused row needs
            // after showing an answered one.
            btnApply.setBackgroundResource(R.drawable.btn_red_five_round);
            btnApply.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            btnApply.setText("我要应约");
        }
        // Runs after both address branches, so a row whose address ended up empty shows the
        // fallback text instead.
        if (TextUtils.isEmpty(addressView.getText().toString()) || addressView.getText().toString().equals("")){
            addressView.setText("任意地点都可以");
        }
    }
}
