/*
 * Draws a horizontal divider under each visible RecyclerView child and reserves one pixel below
 * every item for it. getItemOffsets adds the bottom offset, and onDraw paints a red stroke 10
 * pixels wide for each child, creating the Paint lazily on the first draw.
 */
package com.tellevel.heroescapelib.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private static final int dividerHeight = 1;
    private Paint paint;


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is set, so the other sides stay as the base call left them.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left = child.getTop() - params.topMargin;
            int top = child.getBottom() + params.bottomMargin;
            int right = child.getLeft() + params.leftMargin;
            int bottom = child.getRight() + params.rightMargin;

            if (paint == null) {
                paint = new Paint();
                paint.setColor(Color.RED);
                paint.setStrokeWidth(10);
            }
            // The line runs from the child's left edge plus its left margin to its right edge plus
            // its right margin, at the y just below its bottom margin; the stroke is centered on
            // that y, so its 10-pixel width covers 5 pixels of the child and reaches past the
            // 1-pixel gap.
            c.drawLine(right, top, bottom, top, paint);
        }
    }
}
