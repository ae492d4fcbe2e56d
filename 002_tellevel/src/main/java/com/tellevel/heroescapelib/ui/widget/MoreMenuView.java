/*
 * Draws a red three-dot menu icon: three filled dots along the vertical middle at a quarter, half
 * and three quarters of the width, inside a red ring.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MoreMenuView extends View {

    private Paint paint;

    public MoreMenuView(Context context) {
        super(context);
    }

    public MoreMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is built on the first draw and reused, as onDraw runs on every redraw.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.RED);
        }
        paint.setStyle(Paint.Style.FILL);
        // For a 100 px wide view the dots have radius 10 at x 25, 50 and 75.
        int circleRadius = getWidth() / 10;
        canvas.drawCircle(getWidth() / 4, getHeight() / 2, circleRadius, paint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, paint);
        canvas.drawCircle(3 * getWidth() / 4, getHeight() / 2, circleRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // The 5 px stroke is centred on the circle, so radius width/2 - 5, 45 for 100 px, keeps
        // the ring inside the view.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 5, paint);
    }
}
