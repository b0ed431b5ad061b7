package nectarine.data.chitchat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Only its row holder is used, by BlackListBinder; nothing creates the adapter itself.
 */
public class RelateAdapter {
    class BlackListViewHolder {
        TextView name;
        ImageView photo;
        TextView hi;
        TextView tvSayHi;
    }
}
