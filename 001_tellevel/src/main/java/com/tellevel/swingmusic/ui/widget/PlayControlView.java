/*
 * A red play/pause toggle drawn on a canvas inside a circular outline. A click flips state between
 * STATE_PLAY and STATE_PAUSE and redraws, and setState lets callers force a state. onDraw picks
 * the icon from state. Both icon methods share one lazily created paint and reset its stroke width
 * for each element.
 */
package com.tellevel.swingmusic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayControlView extends View {
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private Paint paint;

    private int state = STATE_PLAY;

    public PlayControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClickListener();
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public PlayControlView(Context context) {
        super(context);
        setupClickListener();
    }

    /**
     * Setting another click listener on this view from outside replaces this one and ends the
     * built-in toggling.
     */
    private void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleState();
            }
        });
    }

    private void toggleState() {

        // A state other than the two constants is left unchanged, though the view is still
        // redrawn.
        if (state == STATE_PLAY) {
            state = STATE_PAUSE;
        } else if (state == STATE_PAUSE) {
            state = STATE_PLAY;
        }
        invalidate();
    }

    public void setState(int state) {
        // Redraws only on a real change. Any int is accepted, and one that matches neither
        // constant makes onDraw draw nothing.
        if (state != this.state) {
            this.state = state;
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_PLAY) {
            drawPlayIcon(canvas);
        } else if (state == STATE_PAUSE) {
            drawPauseIcon(canvas);
        }

    }

    private void drawPlayIcon(Canvas canvas) {
        // Whichever icon draws first creates the paint. Both methods use the same colour, so the
        // shared instance fits either icon.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xffff0000);
            paint.setStrokeWidth(this.getHeight() / 5);
            paint.setAntiAlias(true);
        }

        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        // A triangle pointing right: in a 100-pixel square its corners are (75,50), (25,75) and
        // (25,25).
        path.moveTo(width * 3 / 4, height / 2);
        path.lineTo(width / 4, height * 3 / 4);
        path.lineTo(width / 4, height * 1 / 4);
        path.close();
        paint.setStyle(Style.FILL);
        canvas.drawPath(path, paint);

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(5);
        // A 5-pixel stroke centred on radius width/2 - 5 keeps the ring inside the view's bounds.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2 - 5, paint);
    }

    private void drawPauseIcon(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xffff0000);
            paint.setStrokeWidth(this.getHeight() / 5);
            paint.setAntiAlias(true);
        }

        int width = getWidth();
        int height = getHeight();
        // Bars are width/8 thick at one and two thirds across. At 100 pixels that gives 12-pixel
        // bars at x 33 and 66, running from y 16 to 83. drawLine ignores the paint style, so the
        // stroke style left by the play icon has no effect here.
        paint.setStrokeWidth(width / 8);
        canvas.drawLine(width / 3, height / 6, width / 3, height * 5 / 6, paint);
        canvas.drawLine(width * 2 / 3, height / 6, width * 2 / 3, height * 5 / 6, paint);

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2 - 5, paint);
    }
}
