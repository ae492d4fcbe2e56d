/*
 * Draws a fixed red play icon: a filled, right-pointing triangle inside a circle outline, both
 * scaled from the view's width and height. It has no state and no click handling, and the Paint is
 * created once and reused.
 */
package com.tellevel.kivi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayStartView extends View {
    public PlayStartView(Context context) {
        super(context);
    }

    public PlayStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(getHeight() / 5);
        }
        int centerX = getWidth();
        int centerY = getHeight();

        //绘制三角形
        Path startPath = new Path();
        // For a 100x100 view the triangle's corners are (75,50), (25,75) and (25,25), so the tip
        // points right from a back edge at x = w/4.
        startPath.moveTo(centerX*3/4, centerY/2);// 起点
        startPath.lineTo(centerX/4, centerY*3/4);// 第二个点
        startPath.lineTo(centerX/4, centerY*1/4);// 第三个顶点
        startPath.close();
        // Fill is set on every pass because the reused paint ends each draw in stroke style.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(startPath, this.paint);
        //绘制圆圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // The radius w/2 - 5 comes from the width alone, giving 45 for a 100 px wide view and
        // keeping the 5 px ring inside that width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 5, paint);
    }
}
