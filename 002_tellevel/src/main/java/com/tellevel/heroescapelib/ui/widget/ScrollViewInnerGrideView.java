/*
 * A GridView whose measured height grows to hold all its rows rather than scrolling them inside
 * itself.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollViewInnerGrideView extends GridView {

    public ScrollViewInnerGrideView(Context context) {
        super(context);
    }

    public ScrollViewInnerGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewInnerGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, its top two bits being
        // the mode; under AT_MOST GridView sums every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
