/*
 * Draws a white download icon scaled to the view: a thick bar along the bottom, a stem from the
 * top to mid-height, and a filled downward triangle under the stem. The Paint is created on the
 * first draw and reused, with its stroke width reset before each line.
 */
package com.tellevel.kivi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DownLoadView extends View {
    public DownLoadView(Context context) {
        super(context);
    }

    public DownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint paint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth();
        int centerY = getHeight();
        if(paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
        }
        // 绘制横线
        paint.setStrokeWidth(getHeight()/4);
        // Placing the line half a stroke above the bottom makes the h/4-thick bar end exactly at
        // the bottom edge; for h=80 it is drawn at y=70 and spans 60 to 80.
        canvas.drawLine(0, centerY-paint.getStrokeWidth()/2f, centerX, centerY-paint.getStrokeWidth()/2f, paint);

        //绘制竖线
        paint.setStrokeWidth(getHeight()/5);
        // The stem ends at mid-height, which is where the triangle's flat top edge begins.
        canvas.drawLine(centerX/2,0, centerX/2, centerY/2, paint);

        //绘制三角形
        Path startPath = new Path();
        startPath.moveTo(centerX*3/4, centerY/2);
        startPath.lineTo(centerX/4, centerY/2);
        // The tip at (w/2, 3h/4) sits directly below the stem.
        startPath.lineTo(centerX/2, centerY*3/4);
        startPath.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(startPath, this.paint);
    }
}
