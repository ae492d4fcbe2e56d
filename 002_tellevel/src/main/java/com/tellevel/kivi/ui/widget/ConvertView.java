/*
 * Draws a fixed white icon sized to the view: a filled center disc, then two thick arcs on an oval
 * inset by an eighth of each side. Each arc ends in an open chevron at the left or right middle
 * edge. All coordinates come from getWidth() and getHeight() through integer division, so the
 * drawing scales with the view and rounds down to whole pixels. One Paint is created on the first
 * draw and reused, and its style is switched between fill and stroke within each pass.
 */
package com.tellevel.kivi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ConvertView extends View {
    public ConvertView(Context context) {
        super(context);
    }

    public ConvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint paint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Despite their names, these hold the full width and height; the center is taken below as
        // half of each, so an 80x80 view puts the disc at (40,40) with radius 16.
        int centerX = getWidth();
        int centerY = getHeight();
        if(paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
        }
        // 绘制实心圆
        paint.setStyle(Paint.Style.FILL);
        // Fill must be set on every pass because the reused paint is left in stroke style by the
        // previous draw.
        canvas.drawCircle(centerX/2, centerY/2, centerX/5,paint);

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is a tenth of the width, 8 px for an 80 px view, and applies to both arcs and
        // both chevrons.
        paint.setStrokeWidth(centerX/10);

        // 绘制圆弧
        // 1.第1条圆弧
        RectF oval1 = new RectF();
        oval1.left = (centerX/8);// 左上角x坐标
        oval1.top = (centerY/8);// 左上角y坐标
        oval1.right = (centerX*7/8);// 右下角x坐标
        oval1.bottom = (centerY*7/8);// 右下角y坐标

        // Android measures angles clockwise from three o'clock, so this arc runs from 170 to 260
        // degrees across the upper left.
        canvas.drawArc(oval1, 170, 90, false, this.paint);
        // 绘制箭头
        Path startPath = new Path();
        // The path is not closed and the paint strokes it, so it draws an open V with its tip at
        // (w/8, 5h/8).
        startPath.moveTo(0, centerY/2);// 起点
        startPath.lineTo(centerX/8, centerY*5/8);// 第二个点
        startPath.lineTo(centerX/4, centerY/2);// 第三个顶点
        canvas.drawPath(startPath, this.paint);

        // 2.第2条圆弧
        RectF oval2 = new RectF();
        oval2.left = (centerX/8);// 左上角x坐标
        oval2.top = (centerY/8);// 左上角y坐标
        oval2.right = (centerX*7/8);// 右下角x坐标
        oval2.bottom = (centerY*7/8);// 右下角y坐标

        // Starting at -10 degrees, this arc covers the lower right quarter, mirroring the first.
        canvas.drawArc(oval2,  - 10, 90, false,
                this.paint);
        // 绘制箭头
        Path startPath2 = new Path();
        // Mirrors the first chevron at the right edge, with its tip above the middle at (7w/8,
        // 3h/8).
        startPath2.moveTo(centerX, centerY/2);// 起点
        startPath2.lineTo(centerX*7/8, centerY*3/8);// 第二个点
        startPath2.lineTo(centerX*3/4, centerY/2);// 第三个顶点
        canvas.drawPath(startPath2, this.paint);

    }

}
