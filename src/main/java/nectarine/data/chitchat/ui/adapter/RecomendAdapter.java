/*
 * Shows GirlBean entries as recommendation cards in a RecyclerView. Each row gets the photo, the
 * name and an online badge, and tapping the photo opens AnchorDetailActivity with that entry's
 * details. The adapter keeps the list it was given rather than a copy, so callers change the rows
 * by changing that list.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.utils.ImageLoader;

/**
 * 推荐列表的adapter
 */
public class RecomendAdapter extends RecyclerView.Adapter<RecomendAdapter.RecommendViewHolder> {
    private Activity activity;
    private List<GirlBean> girlList;

    public RecomendAdapter(Activity activity, List<GirlBean> girlList) {
        this.activity = activity;
        this.girlList = girlList;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new RecommendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        // girl is final so the click listener made below can capture it; each bind replaces the
        // listener, so a recycled holder opens the entry it now shows.
        final GirlBean girl = girlList.get(position);
        ImageLoader.load(activity, girl.getPhotoUrl(), holder.ivUrl);
        holder.tvName.setText(girl.getName());
        // The badge shows only when the online state equals one of the two listed strings exactly;
        // null or any other value hides it with GONE, so it takes no space.
        holder.mState.setVisibility("在线".equals(girl.getOnlineState()) || "上线".equals(girl.getOnlineState()) ? View.VISIBLE : View.GONE);
        holder.ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AnchorDetailActivity.class);
                // The id goes as a String, so a userid of 42 arrives as "42" and must be read with
                // getStringExtra.
                intent.putExtra("userid", "" + girl.getUserid());
                intent.putExtra("name", girl.getName());
                intent.putExtra("photoUrl", girl.getPhotoUrl());
                intent.putExtra("distance", girl.getDistance());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return girlList.size();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_url)
        ImageView ivUrl;
        @BindView(R.id.name)
        TextView tvName;
        @BindView(R.id.state)
        ImageView mState;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from the inflated item_recommend layout; this must
            // happen before onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}
