/*
 * Lets the user drag the layout's first child away from one chosen edge, reports progress to an
 * optional listener, and finishes the hosting activity when the child reaches full width or
 * height. ViewDragHelper receives touch events from onInterceptTouchEvent and onTouchEvent. The
 * inner DragCallback limits movement to one axis and direction, records the distance in
 * dragOffset, and on release starts a settle animation that computeScroll moves on frame by frame.
 * Finishing happens only in onViewPositionChanged, so a release past the threshold closes the
 * activity when the settle arrives at full range.
 */
package com.tellevel.heroescapelib.ui.activity.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可拖动关闭页面的布局：从 dragEdge 一侧拖动内容，超过三分之一或快速滑动时关闭所在的 activity，
 * 否则回到原位
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface OnSwipeBackListener {
        /**
         * @param fractionScreen 拖动距离占整个页面的比例
         * @param fractionScroll 拖动距离占关闭所需距离的比例，最大为 1
         */
        void onSwipeScrolled(float fractionScreen, float fractionScroll);
    }

    /**
     * 拖动超过页面的这个比例就关闭
     */
    private static final float FINISH_FRACTION = 1f / 3;

    /**
     * 超过这个速度（像素/秒）的滑动直接关闭
     */
    private static final float FLING_VELOCITY = 2000;

    /**
     * dragEdge names the side the drag starts from, so with LEFT the content moves rightward.
     */
    private DragEdge dragEdge = DragEdge.LEFT;
    private final ViewDragHelper dragHelper;
    private OnSwipeBackListener swipeBackListener;
    private View target;
    /**
     * This is the child's absolute distance from its rest position along the active axis, in
     * pixels. onViewPositionChanged writes it and onViewReleased reads it.
     */
    private int dragOffset;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    private boolean isHorizontal() {
        return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
    }

    private int dragRange() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0)
            return false;
        // target is reset to the first child on every intercept, so tryCaptureView accepts only
        // that child. It must be set before the helper tries to capture a view.
        target = getChildAt(0);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, even when no view was
        // captured.
        return true;
    }

    @Override
    public void computeScroll() {
        // The framework calls this on each frame. continueSettling(true) moves the child one step
        // and returns true while it is still moving, so another frame is requested.
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    private void finishActivity() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            // Passing 0 for both animations right after finish suppresses the exit animation,
            // because the content has already slid off the screen.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Giving a range only for the active axis tells the helper the child can be dragged
            // along that axis alone.
            return isHorizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With LEFT and a width of 1080, left = -50 clamps to 0 and left = 1200 clamps to
            // 1080. RIGHT mirrors this to -1080..0, and the vertical edges pin left to 0.
            if (dragEdge == DragEdge.LEFT)
                return Math.min(Math.max(left, 0), getWidth());
            if (dragEdge == DragEdge.RIGHT)
                return Math.max(Math.min(left, 0), -getWidth());
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // With TOP the range is 0..height and with BOTTOM it is -height..0. The horizontal
            // edges pin top to 0.
            if (dragEdge == DragEdge.TOP)
                return Math.min(Math.max(top, 0), getHeight());
            if (dragEdge == DragEdge.BOTTOM)
                return Math.max(Math.min(top, 0), -getHeight());
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // For example, with the RIGHT edge, a width of 1080 and left = -360, dragOffset is
            // 360, fractionScreen is 1/3 and fractionScroll is min(1, 1) = 1.
            dragOffset = Math.abs(isHorizontal() ? left : top);
            int range = dragRange();
            if (range > 0 && swipeBackListener != null) {
                float fractionScreen = (float) dragOffset / range;
                swipeBackListener.onSwipeScrolled(fractionScreen, Math.min(1f, fractionScreen / FINISH_FRACTION));
            }
            // The range > 0 check keeps the activity open before layout, when width and height are
            // 0 and an offset of 0 would already reach them. The activity finishes when the child
            // is held at full range or a closing settle arrives there.
            if (range > 0 && dragOffset >= range)
                finishActivity();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = dragRange();
            float velocity;
            // Velocity is mirrored so that a positive value always points toward closing. With the
            // RIGHT edge, a leftward fling at xvel -2500 becomes 2500.
            switch (dragEdge) {
                case LEFT:
                    velocity = xvel;
                    break;
                case RIGHT:
                    velocity = -xvel;
                    break;
                case TOP:
                    velocity = yvel;
                    break;
                default:
                    velocity = -yvel;
                    break;
            }
            // With a range of 1080 the threshold is 360. An offset of 400 closes; an offset of 200
            // closes only with a velocity above 2000, and otherwise the child returns to 0. A
            // velocity of exactly 2000 does not close.
            boolean close = dragOffset > range * FINISH_FRACTION || velocity > FLING_VELOCITY;
            int finalLeft = 0;
            int finalTop = 0;
            if (close) {
                if (dragEdge == DragEdge.LEFT)
                    finalLeft = range;
                else if (dragEdge == DragEdge.RIGHT)
                    finalLeft = -range;
                else if (dragEdge == DragEdge.TOP)
                    finalTop = range;
                else
                    finalTop = -range;
            }
            // settleCapturedViewAt is valid only inside onViewReleased and returns true while
            // motion remains. The invalidate then starts the computeScroll loop that carries the
            // child to its final position.
            if (dragHelper.settleCapturedViewAt(finalLeft, finalTop))
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
