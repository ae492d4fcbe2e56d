package com.tellevel.kivi.ui.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class DynColorView extends View {

    /**
     * onDraw reads this to decide whether to schedule the next frame; only start and stop change
     * it.
     */
    private boolean running = false;

    /**
     * Colors to produce background gradients from
     */
    public static final int[] COLORS = {
            0xff49c0aa,
            0xffffd06b,
            0xffff5f48,
            0xffff155e,
            0xff6636d3,
            0xff773ae5,
            0xff4b85d7
    };

    /**
     * How long to wait (ms) between frames.
     * Default: 30ms.
     */
    private static final int FRAME_DELAY = 30;

    /**
     * How many steps in between full animation checkpoints.
     * Default: 100.
     */
    private static final float  TRANSITION_STEPS = 100f;

    public DynColorView(Context context) {
        super(context);
    }

    public DynColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Current state of the gradient.
     */
    private int startColor = COLORS[0];
    private int endColor = COLORS[1];
    private int colorIndex = 0;
    private int step = 0;

    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private Runnable redrawTask = new DynColorRedrawTask(this);

    /**
     * Paint and redraw a frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every draw advances the animation, so redraws requested elsewhere also move the colours
        // forward.
        advance();

        Paint paint = new Paint();
        paint.setShader(new LinearGradient(
                0, 0,
                getMeasuredWidth(), getMeasuredHeight(),
                new int[] { startColor, endColor },
                null,
                Shader.TileMode.CLAMP));

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);

        if (running) {
            // Each frame schedules the next; the chain ends once stop clears running.
            removeCallbacks(redrawTask);
            postDelayed(redrawTask, FRAME_DELAY);
        }
    }

    /**
     * Start the animation on show, and stop on hide.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    /**
     * Start the animation.
     */
    private void start() {
        running = true;
        postDelayed(redrawTask, FRAME_DELAY);
    }

    /**
     * Stop the animation.
     */
    private void stop() {
        running = false;
        // Dropping the pending task keeps a hidden view from being invalidated again.
        removeCallbacks(redrawTask);
    }

    private int nextIndex(int index) {
        // Wraps past the last colour: with seven colours, 6 gives 0.
        return ++index >= COLORS.length ? 0 : index;
    }

    /**
     * Calculate the next point in the animation.
     */
    private void advance() {
        // Move one step forward
        if (step < TRANSITION_STEPS) {
            // step runs from 0 to 100 inclusive, so one colour pair lasts 101 frames, at least
            // about three seconds at a 30 ms delay.
            step++;
        } else {
            // Reached end of a transition.
            step = 0;
            colorIndex++;

            if (colorIndex >= COLORS.length) {
                colorIndex = 0;
            }
        }

        // Calculate next colours
        int next = nextIndex(colorIndex);

        // Both ends move one palette entry per transition; at step 100 they equal the step-0
        // values for the next index, so the colours never jump.
        this.startColor = (int) evaluator.evaluate(
                step / (float) TRANSITION_STEPS,
                COLORS[colorIndex],
                COLORS[next]
        );

        this.endColor = (int) evaluator.evaluate(
                step / (float) TRANSITION_STEPS,
                COLORS[next],
                COLORS[nextIndex(next)]
        );
    }
}
