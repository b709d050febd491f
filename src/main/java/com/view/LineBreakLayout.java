/*
 * Lays out child views in rows that wrap, left to right, and fills the rows with text labels.
 * onMeasure and onLayout run the same walk over the children and start a new row when the next
 * child would pass the available width, leaving `space` pixels between children and between rows.
 * setLables builds one grey TextView per string and sends its clicks to whatever LabelOnClick is
 * registered at click time. onLayout places children by the sizes recorded in onMeasure, so the
 * two loops must stay identical or rows will differ from what was measured.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 自动换行的标签布局: labels laid out left to right, wrapping into a new line when a row is full.
 */
public class LineBreakLayout extends ViewGroup {

    public interface LabelOnClick {
        void ItemLabelOnClick(String obj);
    }

    private LabelOnClick labelOnClick;
    /**
     * Gap in pixels, converted once from 8dp (16px at density 2). It is also the labels'
     * horizontal padding, and half of it is their vertical padding.
     */
    private final int space;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setLabelOnClick(LabelOnClick labelOnClick) {
        this.labelOnClick = labelOnClick;
    }

    /**
     * add: true keeps the labels already shown and appends, false replaces them.
     */
    public void setLables(List<String> lables, boolean add) {
        // With add true nothing is removed, so a repeated string becomes a second label.
        if (!add) {
            removeAllViews();
        }
        // The loop variable is final so each click listener captures and reports its own label's
        // text.
        for (final String lable : lables) {
            TextView view = new TextView(getContext());
            view.setText(lable);
            view.setTextColor(Color.DKGRAY);
            view.setBackgroundColor(Color.rgb(230, 230, 230));
            view.setPadding(space, space / 2, space, space / 2);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so setLabelOnClick may be called
                    // before or after setLables; while it is null, clicks do nothing.
                    if (labelOnClick != null) {
                        labelOnClick.ItemLabelOnClick(lable);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing wraps, and the accumulated x of the single row becomes the
        // measured width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 guard puts a child wider than the row on its own line instead of leaving
            // an empty row. With width 300, space 16 and three 120px children, the third gives 272
            // + 120 > 300, so it starts the second row at y = first row height + 16.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // x moves past the child plus a trailing gap, so the unbounded-width result includes
            // one extra gap.
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row plus that row's tallest child, which is 0 with no
        // children.
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? x : width, widthMeasureSpec),
                resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping uses the width actually assigned here; it matches the measured walk only when
        // the parent grants the measured width.
        int width = r - l;
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // Coordinates start at this view's own origin; padding is not applied.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
