/*
 * Lays out a row of child tabs and draws a 2 dp line along the bottom under the current one.
 * onSizeChanged counts the children, gives each a click listener carrying its index, and sets the
 * line's length. onPageScrolled shifts the line by the pager's position, including the fraction
 * scrolled, and triggers a redraw.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tellevel.heroescapelib.device.DeviceInfo;

public class SimpleViewPagerIndicator extends LinearLayout {

    private float indicatorOffset;
    private int childCount = 1;
    private int indicatorStart = 0;
    private int childWidth;
    private Paint paint = new Paint();
    OnChooseChangeListener chooseChangeListener;

    public void setChooseChangeListener(OnChooseChangeListener chooseChangeListener) {
        this.chooseChangeListener = chooseChangeListener;
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
        init();
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xfff50057);
        paint.setStrokeWidth(DeviceInfo.dpToPx(getContext(), 2));
        init();
    }

    private void init(){

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        childCount = getChildCount();
        bindChildClicks();
        if (childCount == 0) {
            childWidth = 0;
        } else {
            // Example: 300 px wide with 3 children gives a 100 px line.
            childWidth = w / childCount - indicatorStart;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // The translation puts the line at the current offset, 2 px above the bottom edge; save
        // and restore keep it from affecting later drawing.
        canvas.translate(indicatorOffset, getHeight() - 2);
        canvas.drawLine(indicatorStart, 0, childWidth, 0, paint);
        canvas.restore();
    }

    public void onPageScrolled(int position, float positionOffset) {
        indicatorOffset = childCount == 0 ? 0 : getWidth() / childCount * (position + positionOffset);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void bindChildClicks() {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setOnClickListener(new IndicatorClickListener(this,i));
    }

    public interface OnChooseChangeListener {
        void onChooseChange(int position);
    }
}
