/*
 * Wraps a ListView whose only fixed header is a vertical LinearLayout, and reads every touch in
 * dispatchTouchEvent before the list gets it. While the header is fully on screen, pulling down
 * grows the header's layout height above a base height measured on the first pull, and scales its
 * first child by the same ratio. Once the header has grown, moves and the release are consumed so
 * the list does not scroll. On release or cancel, restore animates the extra height back to 0, and
 * the next touch down cancels that animation.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tellevel.kivi.R;

/**
 * 头部可下拉放大的列表：列表的头部是一个竖直的容器（id 为 llHeadContainer），列表在顶部时继续下拉，
 * 头部随之变高并放大其中的第一个视图，松手后弹回
 */
public class MyPullToZoomListViewEx extends FrameLayout {

    /**
     * 下拉距离折算成头部增高的比例
     */
    private static final float PULL_RATIO = 0.5f;

    /**
     * Length in milliseconds of the spring-back animation that restore runs.
     */
    private static final long RESTORE_DURATION = 200;

    private final ListView lv;
    private final LinearLayout headContainer;
    /**
     * Header height before zooming, measured on the first pull; -1 means not zoomed, and setZoom
     * sets it back to -1 once the extra height reaches 0.
     */
    private int headerBaseHeight = -1;
    /**
     * Y of the previous touch event, or -1 between gestures, so a MOVE with no DOWN before it
     * starts from its own Y and gives dy 0.
     */
    private float lastY = -1;
    private ValueAnimator restoreAnimator;

    public MyPullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public MyPullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        lv = new ListView(context);
        lv.setCacheColorHint(0);
        lv.setVerticalFadingEdgeEnabled(false);
        headContainer = new LinearLayout(context);
        headContainer.setId(R.id.llHeadContainer);
        headContainer.setOrientation(LinearLayout.VERTICAL);
        headContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing false for isSelectable keeps the header out of item selection.
        lv.addHeaderView(headContainer, null, false);
        addView(lv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ListView getLv() {
        return lv;
    }

    public void setAdapter(ListAdapter adapter) {
        lv.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        lv.setOnScrollListener(listener);
    }

    /**
     * 头部现在露出的高度，头部滚出屏幕后为 0
     */
    public float getCurrentHeaderHeight() {
        if (lv.getFirstVisiblePosition() > 0)
            return 0;
        return Math.max(0, headContainer.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (restoreAnimator != null)
                    restoreAnimator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0)
                    lastY = ev.getY();
                // Positive dy means the finger moved down since the last event.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Zooms only while the header is fully shown and the finger is either pulling down
                // or the header is already zoomed, so an upward move first shrinks a zoomed header
                // before the list may scroll.
                if (isHeaderFullyShown() && (dy > 0 || zoomedHeight() > 0)) {
                    if (headerBaseHeight < 0)
                        headerBaseHeight = headContainer.getHeight();
                    // Example: with a base of 300, 40 extra and dy 20, the height grows by
                    // (int)(20 * 0.5) = 10 to 350, and the first child scales by 350 / 300 ≈ 1.17;
                    // Math.max stops the extra height going below 0.
                    setZoom(Math.max(0, zoomedHeight() + (int) (dy * PULL_RATIO)));
                    // At zero extra height the event falls through to the list so normal scrolling
                    // resumes.
                    if (zoomedHeight() > 0)
                        return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A zoomed header swallows the release and springs back, so the list never sees
                // this UP or CANCEL.
                if (zoomedHeight() > 0) {
                    restore();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHeaderFullyShown() {
        return lv.getFirstVisiblePosition() == 0 && headContainer.getTop() >= 0 && headContainer.getHeight() > 0;
    }

    private int zoomedHeight() {
        int height = headContainer.getLayoutParams().height;
        // Extra height over the base; 0 when no base is measured or the height is still
        // WRAP_CONTENT, which is negative.
        return headerBaseHeight < 0 || height < 0 ? 0 : height - headerBaseHeight;
    }

    /**
     * 头部比原来高出 extra 像素，第一个子视图等比放大
     */
    private void setZoom(int extra) {
        ViewGroup.LayoutParams params = headContainer.getLayoutParams();
        // At zero extra height the header goes back to WRAP_CONTENT instead of keeping a fixed
        // height.
        params.height = extra > 0 ? headerBaseHeight + extra : ViewGroup.LayoutParams.WRAP_CONTENT;
        headContainer.setLayoutParams(params);
        if (headContainer.getChildCount() > 0 && headerBaseHeight > 0) {
            View zoomView = headContainer.getChildAt(0);
            float scale = (float) (headerBaseHeight + extra) / headerBaseHeight;
            zoomView.setPivotX(zoomView.getWidth() / 2f);
            // Pivot at top centre, so the child grows downward and evenly to both sides.
            zoomView.setPivotY(0);
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
        if (extra <= 0)
            headerBaseHeight = -1;
    }

    private void restore() {
        // Animates from the current extra height to 0; the final frame calls setZoom(0), which
        // restores WRAP_CONTENT and clears the base.
        restoreAnimator = ValueAnimator.ofInt(zoomedHeight(), 0);
        restoreAnimator.setDuration(RESTORE_DURATION);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }
}
