/*
 * Flow layout in which onMeasure and onLayout make the same walk over visible children. Each walk
 * keeps a running x, the top y of the current line and the tallest child on it, and starts a new
 * line when a child would overflow the width. The two loops have to stay in step, because the
 * height measured here is only right if layout places children the same way. A 6 dp gap separates
 * children and lines.
 */
package com.alnenor.pilotsassociation.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line where one no longer fits.
 */
public class WordWrapView extends ViewGroup {

    private final int space;

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child may be at most as wide as this view and as tall as it likes.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // x > 0 keeps a child that is first on its line from wrapping, so an over-wide child
            // still gets a line of its own. With width 300, space 12 and children 100 wide, x is
            // 224 after two children, and the third would end at 324, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the last line's top plus its tallest child, with no trailing gap: two lines of
        // 40 px with space 12 give 92. Width is the spec's size whatever its mode.
        setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // Positions start at this view's own 0,0; padding is not added.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
