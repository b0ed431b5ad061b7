/*
 * Fills a list of 30 generated entries. The constructor builds each entry from its index, and each
 * bound row shows a fixed name prefix plus that entry. Each row also gets a circular photo loaded
 * with Glide from one fixed image address.
 */
package nectarine.data.chitchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.app.ChatApplication;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackListViewHolder> {

    /**
     * The log tag is taken from ChatAdapter, so these logs appear under that class's name.
     */
    private static final String TAG = ChatAdapter.class.getName();
    private List<String> items = new ArrayList<>();
    private Context context;
    BlackListViewHolder viewHolder;

    public BlackListAdapter(Context context){
        this.context = context;
        // Entries run from "1-0" to "3-29": i / 10 + 1 groups ten at a time, e.g. i = 25 gives
        // "3-25".
        for (int i = 0; i < 30; i++) {
            items.add(String.format("%s-%s", i / 10 + 1, i));
        }
    }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, final int position) {
        holder.name.setText(String.format("神仙姐姐%s",items.get(position)));
        Glide.with(ChatApplication.getInstance())
                .load("http://images.example/1569420295847.jpg")
                .asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.photo) {
            @Override
            protected void setResource(Bitmap resource) {
                // Glide delivers the decoded bitmap here; it is wrapped in a circular drawable so
                // the photo shows as a circle.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.photo.setImageDrawable(circularBitmapDrawable);
            }
        });
        Log.d(TAG, "position : " + position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView pools holders per position and never
        // reuses a row's holder at another position.
        return position;
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // viewHolder keeps only the most recently created holder.
         viewHolder = new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false));
        return viewHolder;
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.name)
        TextView name;
        public BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
