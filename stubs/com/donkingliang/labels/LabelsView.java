/*
 * Stand-in for LabelsView (com.donkingliang.labels): lays the labels from its provider out in
 * rows that wrap, and lets the user select them by tapping as the select type and the max/min
 * limits allow (max 0 = no limit); clearAllSelect() unselects them all.
 * Takes no custom XML attributes.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Label padding and the gaps between labels are a fixed 8 dp here (4 dp vertical padding), where
 * the library takes them from XML attributes and has click and selection-change listeners that
 * this stub lacks.
 */
public class LabelsView extends ViewGroup {
    private final int space;
    private SelectType selectType = SelectType.NONE;
    private int maxSelect;
    private int minSelect;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setPadding(space, space / 2, space, space / 2);
            label.setTag(labels.get(i));
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(this::toggle);
            addView(label);
        }
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        clearAllSelect();
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setMinSelect(int minSelect) {
        this.minSelect = minSelect;
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void toggle(View label) {
        // With NONE a tap does nothing at all here, since no label click listener exists to
        // receive it.
        if (selectType != SelectType.MULTI) {
            return;
        }
        int selected = 0;
        for (int i = 0; i < getChildCount(); i++) {
            selected += getChildAt(i).isSelected() ? 1 : 0;
        }
        if (label.isSelected()) {
            label.setSelected(selected <= minSelect);
        } else {
            label.setSelected(maxSelect <= 0 || selected < maxSelect);
        }
    }

    /** Places the children left to right, starting a new row when one does not fit; returns the height. */
    private int flow(int width, boolean place) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            if (place) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w + space;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = flow(width - getPaddingLeft() - getPaddingRight(), false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Only NONE and MULTI exist here; the library also has single-selection types.
     */
    public enum SelectType {
        NONE, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }
}
