/*
 * A ScrollView that lays its strings out as fixed-height rows, padded with offset blank rows at
 * each end, and sizes itself to 2 × offset + 1 rows, so the row at scroll position index ×
 * itemHeight shows in the middle. After a finger lifts, scrollCheck polls every 50 ms until the
 * scroll stops, then select snaps to the nearest row and reports it. setOffset must come before
 * setItems, which builds the padding rows.
 */
package nectarine.data.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A vertical picker of strings: offset blank rows above and below, the middle row is the
 * selection. The listener hears the selection whenever scrolling stops on a row.
 */
public class WheelView extends ScrollView {
    private LinearLayout container;
    private List<String> items;
    private int offset = 1;
    private int itemHeight;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * The check reposts itself: while scrollY is still changing, for example during a fling, it
     * records the new value and waits another 50 ms.
     */
    private Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Rounding picks the nearest row: with 80 px rows, scrollY 170 gives round(2.125) = 2
            // and snaps to 160. The largest possible scroll is (size − 1) rows, so the index stays
            // within items.
            select(Math.round((float) getScrollY() / itemHeight));
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp tall, which is 80 px at density 2.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        this.items = items;
        container.removeAllViews();
        // i runs from -offset to size + offset − 1; indices outside the list become blank padding
        // rows.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(i >= 0 && i < items.size() ? items.get(i) : "");
            container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        requestLayout();
    }

    public void setSeletion(final int position) {
        // The work is posted so that it runs after layout has given the content its height; before
        // that, scrollTo would be clamped.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
                select(position);
            }
        });
    }

    private void select(int index) {
        smoothScrollTo(0, index * itemHeight);
        lastScrollY = index * itemHeight;
        // The listener must be set before any selection, and items must be set before any scroll
        // can select.
        onWheelViewListener.onSelected(index, items.get(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 2 × offset + 1 rows whatever the layout asks for; the
        // width is left to the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The settle check starts from the position at lift-off; a fling that is still moving
            // makes the first check differ, so it reposts.
            lastScrollY = getScrollY();
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }
}
