package nectarine.data.chitchat.ui.adapter;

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
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.SpUtils;

/**
 * 关注/粉丝/被喜欢的人. "hi" shows until a "hi_" + userid flag is stored, then tvSayHi shows.
 */
public class RelateAdapter extends RecyclerView.Adapter<RelateAdapter.BlackListViewHolder> {
    private Context context;
    private List<GirlBean> girls;

    public RelateAdapter(Context context, List<GirlBean> girls) {
        this.context = context;
        this.girls = girls;
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_relate, parent, false));
    }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, int position) {
        GirlBean girl = girls.get(position);
        holder.name.setText(girl.getName());
        ImageLoader.loadAvatar(context, girl.getPhotoUrl(), holder.photo);
        boolean greeted = SpUtils.get(context, "hi_" + girl.getUserid(), false);
        holder.hi.setVisibility(greeted ? View.GONE : View.VISIBLE);
        holder.tvSayHi.setVisibility(greeted ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return girls.size();
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.hi)
        TextView hi;
        @BindView(R.id.tvSayHi)
        TextView tvSayHi;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
