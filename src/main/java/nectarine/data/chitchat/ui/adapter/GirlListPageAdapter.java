/*
 * Fills the same-city user cards with age, height, photo, name, job, signature, distance, an
 * online marker and greeting controls. The VIP state is read from SpUtils on each bind. A job text
 * is generated once per user id and persisted, so that user keeps the same job later. The
 * constructor flag previewMode hides the location row. Taps on the photo and on both greeting
 * controls go to the adapter's child-click listener.
 */
package nectarine.data.chitchat.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.entity.UserInfoEntity;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * 同城的adapter
 */

public class GirlListPageAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {
    /**
     * Reassigned from the stored "vip" value on every bind, where any value above 0 counts as VIP.
     */
    private boolean isVip;
    private boolean previewMode;

    public GirlListPageAdapter(List<GirlBean> data, boolean previewMode) {
        super(R.layout.item_home_same_city, data);
        this.previewMode = previewMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GirlBean item) {

        isVip = SpUtils.get(mContext, "vip", 0) > 0;

        helper.setText(R.id.item_age, item.getAge() + "岁").setText(R.id.item_height, item.getHeight() + "cm");
        if (!TextUtils.isEmpty(item.getPhotoUrl())) {
            ImageView viewById = helper.getView(R.id.iv_url);
            ImageLoader.load(mContext, item.getPhotoUrl(), viewById);
        }
        // Looks up a cached job under "userJob" plus the user id. On an empty result it takes the
        // job from a freshly initialised UserInfoEntity and stores it, so later binds reuse that
        // value.
        String hobby = SpUtils.get(mContext, "userJob" + item.getUserid(), "");
        if (TextUtils.isEmpty(hobby)) {
            UserInfoEntity infoEntity = new UserInfoEntity().initData();
            hobby = infoEntity.getJob();
            SpUtils.put(mContext, "userJob" + item.getUserid(), hobby);
        }
        helper.setText(R.id.name, item.getName()).setText(R.id.hobby, hobby)
                .setText(R.id.item_sign, item.getSign());
        if (previewMode) {
            helper.getView(R.id.location).setVisibility(View.GONE);
        } else {
            helper.setVisible(R.id.location, true);
            helper.setText(R.id.distance, item.getDistance() + "km");
        }
        // Replaces a null or empty state with "", so the equals checks below never run on null.
        if (item.getOnlineState() == null || TextUtils.isEmpty(item.getOnlineState())) {
            item.setOnlineState("");
        }

        // "在线" and "上线" both count as online, and online rows pass true to setGone for the state
        // view.
        if (item.getOnlineState().equals("在线") || item.getOnlineState().equals("上线"))
            helper.setGone(R.id.state, true);
        else
            helper.setGone(R.id.state, false);
        // VIP rows pass false for hi_container and true for ll_queryApp. Other rows switch between
        // hi_container and tvSayHi by the stored "hi_" plus user id flag, which defaults to false.
        if (isVip) {
            helper.setGone(R.id.hi_container, false);
            helper.setGone(R.id.ll_queryApp, true);
        } else {
            if (SpUtils.get(mContext, "hi_" + item.getUserid(), false)) {
                helper.setGone(R.id.hi_container, false);
                helper.setGone(R.id.tvSayHi, true);
            } else {
                helper.setGone(R.id.hi_container, true);
                helper.setGone(R.id.tvSayHi, false);
            }
        }

        helper.addOnClickListener(R.id.iv_url).addOnClickListener(R.id.hi_container).addOnClickListener(R.id.ll_queryApp);
    }
}
