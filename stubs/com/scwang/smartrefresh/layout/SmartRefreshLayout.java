/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a vertical layout around one
 * scrolling child. A pull down while the child is at its top shows the header and calls the
 * listener's refresh callback; a pull up while the child is at its bottom calls the load-more
 * callback. finishRefresh and finishLoadMore end them.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private OnRefreshLoadMoreListener listener;
    private View header;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 1 for a pull down at the content's top, -1 for a pull up at its bottom, else 0. */
    private int pull(MotionEvent ev) {
        View content = getChildAt(getChildCount() - 1);
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < -touchSlop && !content.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            int pull = pull(ev);
            if (pull > 0) {
                if (header != null) {
                    header.setVisibility(VISIBLE);
                }
                listener.onRefresh(this);
            } else if (pull < 0) {
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    @Override
    public void finishRefresh() {
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMore() {
        // no footer is shown while a load-more runs, so there is nothing to take down
    }
}
