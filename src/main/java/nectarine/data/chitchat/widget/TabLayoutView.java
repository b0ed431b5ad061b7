/*
 * Inflates a strip of two tabs plus one extra clickable item into itself and tracks which tab
 * looks selected. A tab click first restyles the tabs through setSelectItem and then tells that
 * tab's listener; the extra item only notifies its own listener. All three listeners must be set
 * before the user can click, because the handlers call them without a null check.
 */
package nectarine.data.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nectarine.data.chitchat.R;

/**
 * The appointment tab strip: tab 0 (people) and tab 1 (places), plus an item beside them.
 */
public class TabLayoutView extends LinearLayout {
    private TextView[] tabs;
    private OnItemClickListener onItemClickListener;
    private OnChatPeopleClickListener onChatPeopleClickListener;
    private OnChatPlaceClickListener onChatPlaceClickListener;

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_tab_layout, this);
        // Positions 0 and 1 in this array are the positions that setSelectItem and the listeners
        // receive.
        tabs = new TextView[]{findViewById(R.id.tab_chat_people), findViewById(R.id.tab_chat_place)};
        tabs[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(0);
                onChatPeopleClickListener.onTabSelected(0);
            }
        });
        tabs[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(1);
                onChatPlaceClickListener.onTabSelected(1);
            }
        });
        findViewById(R.id.tab_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick();
            }
        });
        // Tab 0 starts selected before any listener is set, so no callback fires for this first
        // selection.
        setSelectItem(0);
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public interface OnChatPeopleClickListener {
        void onTabSelected(int position);
    }

    public interface OnChatPlaceClickListener {
        void onTabSelected(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnChatPeopleClickListener(OnChatPeopleClickListener onChatPeopleClickListener) {
        this.onChatPeopleClickListener = onChatPeopleClickListener;
    }

    public void setOnChatPalceClickListener(OnChatPlaceClickListener onChatPlaceClickListener) {
        this.onChatPlaceClickListener = onChatPlaceClickListener;
    }

    public void setSelectItem(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab is fully opaque and flagged as selected for state drawables; the
            // other tab is drawn at half alpha.
            tabs[i].setSelected(i == position);
            tabs[i].setAlpha(i == position ? 1.0F : 0.5F);
        }
    }
}
