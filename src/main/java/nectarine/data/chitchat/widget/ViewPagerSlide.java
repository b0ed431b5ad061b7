/*
 * A ViewPager that ignores touches completely, so pages change only through setCurrentItem.
 */
package nectarine.data.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages only through setCurrentItem: swiping is off.
 */
public class ViewPagerSlide extends ViewPager {

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves touches to the child pages and their own views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming touches means the pager itself never drags.
        return false;
    }
}
