/*
 * Draws a static red play icon, a right-pointing filled triangle inside a thin circular outline.
 * It is the same shape PlayControlView shows in its play state, with no click handling.
 */
package com.tellevel.swingmusic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayStartView extends View {
    private Paint paint;

    public PlayStartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PlayStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayStartView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is kept between frames. Style and stroke width are set again below because the
        // circle leaves them as a 5-pixel stroke.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xffff0000);
            paint.setStrokeWidth(this.getHeight() / 5);
        }

        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        path.moveTo(width * 3 / 4, height / 2);
        path.lineTo(width / 4, height * 3 / 4);
        path.lineTo(width / 4, height * 1 / 4);
        path.close();
        paint.setStyle(Style.FILL);
        canvas.drawPath(path, paint);

        // With width 100 the ring has radius 45, and its 5-pixel stroke reaches 47.5 from the
        // centre, inside the 50-pixel half-width.
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2 - 5, paint);
    }
}
