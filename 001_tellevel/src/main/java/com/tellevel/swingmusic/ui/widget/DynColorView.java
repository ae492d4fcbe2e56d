/*
 * Fills the view with a diagonal two-colour gradient that drifts through the COLORS palette. Each
 * draw advances the blend one step and, while animating, re-posts the ticker. The ticker only
 * invalidates, so drawing and ticking form the loop. Window visibility turns the loop on and off.
 * Both gradient ends move together, and the end colour is always one palette entry ahead of the
 * start.
 */
package com.tellevel.swingmusic.ui.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fluid dynamic color animation
 */
public class DynColorView extends View {
    public static final int[] COLORS = {0xff49c0aa, 0xffffd06b, 0xffff5f48, 0xffff155e, 0xff6636d3, 0xff773ae5, 0xff4b85d7};

    //Number of frames into the current color transition
    private int progress = 0;
    //Max progress (how many frames between color transitions
    private static final float PROGRESS_MAX = 100F;
    //Delay between frames
    private static final int FRAME_DELAY_MS = 30;

    //Current starting & ending point
    private int colorIndex = 0;
    private int colorStart = COLORS[0];
    private int colorEnd = COLORS[1];
    //Animation trigger
    private boolean animating = false;
    //Evaluator
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    //Animation runnable
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public DynColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DynColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynColorView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any redraw advances the animation, not only redraws the ticker triggers.
        advance();
        Paint p = new Paint();
        p.setShader(new LinearGradient(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), p);
        if (animating) {
            // Removing first keeps at most one ticker pending, even when a redraw comes from
            // elsewhere.
            removeCallbacks(ticker);
            postDelayed(ticker, FRAME_DELAY_MS);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        animating = true;
        postDelayed(ticker, FRAME_DELAY_MS);
    }

    private void stopAnimation() {
        animating = false;
        removeCallbacks(ticker);
    }

    private int nextIndex(int index) {
        final int next = index + 1;
        // Wraps to the first colour, so the last entry, index 6, is followed by index 0.
        return (next >= COLORS.length) ? 0 : next;
    }

    private void advance() {
        // progress climbs to 100 and then resets to 0 while the index steps on, so each transition
        // takes 101 frames, at least 3 seconds at 30 ms apiece. At the reset the start colour
        // equals the previous frame's fully blended colour, so the step is seamless.
        if (progress < PROGRESS_MAX) {
            progress++;
        } else {
            progress = 0;
            colorIndex++;
            if (colorIndex >= COLORS.length) {
                colorIndex = 0;
            }
        }

        final int indexNext = nextIndex(colorIndex);
        // Dividing by the float constant gives a fraction: progress 50 yields 0.5, halfway between
        // the two palette entries.
        colorStart = (Integer) evaluator.evaluate(progress / PROGRESS_MAX, COLORS[colorIndex], COLORS[indexNext]);
        colorEnd = (Integer) evaluator.evaluate(progress / PROGRESS_MAX, COLORS[indexNext], COLORS[nextIndex(indexNext)]);
    }

}
