package nectarine.data.chitchat.config;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager of the app's lists.
 */
public class RecyclerViewBugLayoutManager extends LinearLayoutManager {
    public RecyclerViewBugLayoutManager(Context context) {
        super(context);
    }
}
