/*
 * Shows a weekly ranking from two lists. rankBeans decides how many items there are and each
 * item's view type, while rankList supplies the top three shown in the header. getItemViewType
 * returns the bean's type, onCreateViewHolder turns type 3 into a header and every other type into
 * a numbered row, and onBindViewHolder fills whichever holder it gets. setRankList must be called
 * before a header item is bound.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.content.Context;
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
import nectarine.data.chitchat.model.entity.Rank;
import nectarine.data.chitchat.model.entity.RankBean;
import nectarine.data.chitchat.utils.ImageLoader;

/**
 * 周榜. Type 3 is the header holding the first three of the rank list, type 5 a numbered row.
 */
public class WeeklyRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    private List<RankBean> rankBeans;
    /**
     * Set only through setRankList and null until then.
     */
    private List<Rank> rankList;

    public WeeklyRankAdapter(Context context, Activity activity, List<RankBean> rankBeans) {
        this.context = context;
        this.activity = activity;
        this.rankBeans = rankBeans;
    }

    /**
     * Keeps the given list itself; the header reads its first three entries at bind time, so the
     * list needs at least three entries by then.
     */
    public void setRankList(List<Rank> rankList) {
        this.rankList = rankList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean at the same position, so rankBeans holds an entry for the
        // header too; for example types [3, 5, 5] give a header at 0 and rows at 1 and 2.
        return rankBeans.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 3, not only 5, gets the row layout.
        if (viewType == 3) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_rank_header, parent, false));
        }
        return new RankListHolder(LayoutInflater.from(context).inflate(R.layout.item_rank_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than the view type; both follow from the type
        // returned above.
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            ImageView[] photos = {header.mChampionPhoto, header.mSecondPhoto, header.mThirdPhoto};
            TextView[] names = {header.name_1, header.name_2, header.name_3};
            TextView[] consumes = {header.consume_1, header.consume_2, header.consume_3};
            // Index 0 fills the champion slot, 1 the second and 2 the third; a null rankList or
            // one with fewer than three entries makes this loop throw.
            for (int i = 0; i < 3; i++) {
                ImageLoader.loadAvatar(context, rankList.get(i).getPhoto(), photos[i]);
                names[i].setText(rankList.get(i).getName());
                // Concatenating with "" makes the value a String, so a consume of 1200 shows as
                // "1200".
                consumes[i].setText("" + rankList.get(i).getConsume());
            }
            header.mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header's back image closes the activity that hosts the list.
                    activity.finish();
                }
            });
        } else {
            RankListHolder row = (RankListHolder) holder;
            // Rows read the bean at their own adapter position, and the rank number comes from the
            // bean itself, not from the position.
            RankBean bean = rankBeans.get(position);
            row.rankNo.setText("" + bean.getRankNo());
            ImageLoader.loadAvatar(context, bean.getPhoto(), row.mPhoto);
            row.mConsumeAmount.setText("" + bean.getConsume());
            row.mName.setText(bean.getName());
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header, since it is one of the beans.
        return rankBeans.size();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_rank_champion)
        ImageView mChampionPhoto;
        @BindView(R.id.photo_rank_second)
        ImageView mSecondPhoto;
        @BindView(R.id.photo_rank_third)
        ImageView mThirdPhoto;
        @BindView(R.id.back)
        ImageView mBack;
        @BindView(R.id.name_1)
        TextView name_1;
        @BindView(R.id.name_2)
        TextView name_2;
        @BindView(R.id.name_3)
        TextView name_3;
        @BindView(R.id.consume_1)
        TextView consume_1;
        @BindView(R.id.consume_2)
        TextView consume_2;
        @BindView(R.id.consume_3)
        TextView consume_3;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class RankListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_no)
        TextView rankNo;
        @BindView(R.id.photo)
        ImageView mPhoto;
        @BindView(R.id.consume_amount)
        TextView mConsumeAmount;
        @BindView(R.id.name)
        TextView mName;

        RankListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
