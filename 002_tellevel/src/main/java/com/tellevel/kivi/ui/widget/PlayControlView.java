/*
 * A red play/pause button that draws either a triangle or two bars inside a circle outline, chosen
 * by an int state. Every constructor attaches a click listener that calls toggleState, and callers
 * can also force a state through setState. Both paths invalidate the view so that onDraw repaints
 * it. One lazily created Paint is shared by both icon methods and keeps whatever style and stroke
 * width the last draw left on it.
 */
package com.tellevel.kivi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayControlView extends View {
    /**
     * These are the only values that onDraw recognises; any other state draws nothing.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private Paint paint;
    private int state = STATE_PLAY;

    public PlayControlView(Context context) {
        super(context);
        setupClickListener();
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public PlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new PlayControlClickListener(this));
    }

    /**
     * Flips between the two known states; an unknown state is left unchanged, but the view still
     * redraws.
     */
    final void toggleState() {
        if(state == STATE_PLAY) {
            state = STATE_PAUSE;
        } else if(state == STATE_PAUSE) {
            state = STATE_PLAY;
        }
        invalidate();
    }

    /**
     * Stores any int without checking it and redraws only when the value actually changes.
     */
    public void setState(int state) {
        if(state != this.state) {
            this.state = state;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(state == STATE_PLAY) {
            drawPlayIcon(canvas);
        } else if(state == STATE_PAUSE) {
            drawPauseIcon(canvas);
        }
    }

    private void drawPlayIcon(Canvas canvas) {
        if(paint == null) {
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(getHeight() / 5);
            paint.setAntiAlias(true);
        }

        int centerX = getWidth();
        int centerY = getHeight();

        Path startPath = new Path();
        // These names hold the full width and height, so the triangle points right with its tip at
        // (3w/4, h/2).
        startPath.moveTo(centerX*3/4, centerY/2);
        startPath.lineTo(centerX/4, centerY*3/4);
        startPath.lineTo(centerX/4, centerY*1/4);
        startPath.close();
        // The shared paint may still be in stroke style from the last ring, so fill is set before
        // the triangle is drawn.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(startPath, this.paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // The radius is half the width less 5, which keeps the 5 px ring inside the view; a 100 px
        // view gives a ring centered at (50,50) with radius 45.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 5, paint);
    }

    private void drawPauseIcon(Canvas canvas) {
        if(paint == null) {
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(getHeight() / 5);
            paint.setAntiAlias(true);
        }

        int centerX = getWidth();
        int centerY = getHeight();

        // The bars are w/8 thick at one third and two thirds of the width and run from h/6 to
        // 5h/6; a 120x120 view gives 15 px bars at x=40 and x=80 from y=20 to 100.
        paint.setStrokeWidth(centerX/8);
        canvas.drawLine(centerX/3, centerY/6, centerX/3,
                centerY*5/6, paint);
        canvas.drawLine(centerX*2/3, centerY/6, centerX*2/3,
                centerY*5/6, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 5, paint);
    }

}
