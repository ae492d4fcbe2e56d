/*
 * ScrollView that passes scroll position changes to an optional listener and reports when an
 * over-scroll is clamped at the bottom or top. reachedTop and reachedBottom record the last
 * clamped edge, and any unclamped over-scroll clears both.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.tellevel.heroescapelib.device.Logger;

public class HeroScrollView extends ScrollView {

    private static final String TAG = HeroScrollView.class.getSimpleName();
    private boolean reachedTop = false;
    private boolean reachedBottom = false;
    private OnHeroScrollListener scrollListener;

    public HeroScrollView(Context context) {
        super(context);
    }

    public HeroScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeroScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeroScrollViewScrollChangeListener(OnHeroScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // Passed on as onScrollChanged2 after the superclass has applied the scroll.
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        Logger.debug(TAG, "scrollY:" + scrollY + " clampedY:" + clampedY);

        // A clamped vertical over-scroll means an edge was hit. A positive scrollY is taken as the
        // bottom, and 0 or less as the top. The listener is called on each clamped callback, not
        // just once when the edge is first reached.
        if (clampedY) {
            if (scrollY > 0) {
                if (scrollListener != null) {
                    scrollListener.onReachBottom();
                }
                reachedBottom = true;
            } else if (scrollY <= 0) {
                if (scrollListener != null) {
                    scrollListener.onReachTop();
                }
                reachedTop = true;
            }
        } else {
            reachedTop = false;
            reachedBottom = false;
        }
    }

    public interface OnHeroScrollListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);

        void onReachTop();

        void onReachBottom();
    }
}
