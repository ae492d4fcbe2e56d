/*
 * Draws a sliding underline beneath a row of child views used as tabs and reports taps on those
 * children. Sizes are recomputed in onSizeChanged, which also binds one click listener per child.
 * onPageScrolled moves the line, and dispatchDraw paints it over the children.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevel.heroescapelib.device.DeviceInfo;

public class SimpleViewPagerIndicator extends LinearLayout {
    public interface OnChooseChangeListener {
        void onChooseChange(int chooseIndex);
    }

    /**
     * Left inset of the line inside each slot. It is subtracted from the slot width, so with 0 the
     * line spans the full slot.
     */
    private int indicatorStart = 0;

    private int childCount = 1;
    private int childWidth;
    private float indicatorOffset;

    private Paint paint;
    private OnChooseChangeListener chooseChangeListener;

    public void setChooseChangeListener(OnChooseChangeListener listener) {
        this.chooseChangeListener = listener;
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
        init();
    }

    private void init() {

    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(0xfff50057);
        paint.setStrokeWidth(DeviceInfo.dpToPx(getContext(), 2));
        init();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Children are counted and bound only here, so children added without a later size change
        // get no click listener and are not counted. Example: w = 900 with 3 children gives
        // childWidth 300.
        childCount = getChildCount();
        bindChildClicks();
        if (childCount == 0) {
            childWidth = 0;
        } else childWidth = w / childCount - indicatorStart;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after super so the line sits on top of the children, 2 px above the bottom edge
        // and shifted right by indicatorOffset.
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(indicatorOffset, getHeight() - 2);
        canvas.drawLine(indicatorStart, 0, childWidth, 0, paint);
        canvas.restore();
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (childCount == 0) {
            this.indicatorOffset = 0;
        } else this.indicatorOffset = getWidth() / childCount * (position + positionOffset);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void bindChildClicks() {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseChangeListener != null) {
                        chooseChangeListener.onChooseChange(position);
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the paint cleared on detach so drawing works after the view is reattached. The
        // choose listener is not restored and must be set again.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xfff50057);
            paint.setStrokeWidth(DeviceInfo.dpToPx(getContext(), 2));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.chooseChangeListener = null;
        this.paint = null;
    }
}
