/*
 * Wraps the content layout in a SwipeBackLayout stacked over a full-size shadow view, and fades
 * the shadow as the swipe proceeds. setContentView creates swipeLayout, so it must run before
 * setDragEdge or getSwipeLayout.
 */
package com.tellevel.heroescapelib.ui.activity.swipeback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;

/**
 * 支持侧滑关闭的activity
 */
public class SwipeBackActivity extends BaseActivity implements SwipeBackLayout.OnSwipeBackListener {
    private SwipeBackLayout swipeLayout;
    //侧滑时显示的阴影背景
    private ImageView shadowView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(createLayout());
        // The layout is inflated without a parent, so its root's XML layout params are not
        // applied.
        View contentView  = LayoutInflater.from(this).inflate(layoutResID,null);
        swipeLayout.addView(contentView);
    }

    private View createLayout(){
        RelativeLayout layout = new RelativeLayout(this);
        swipeLayout = new SwipeBackLayout(this);
        swipeLayout.setOnSwipeBackListener(this);
        shadowView = new ImageView(this);
        shadowView.setBackgroundColor(getResources().getColor(R.color.cardview_shadow_end_color));
        RelativeLayout.LayoutParams shadowLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The shadow is added first, so it is drawn beneath swipeLayout.
        layout.addView(shadowView,shadowLp);
        layout.addView(swipeLayout);
        return layout;
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        swipeLayout.setDragEdge(dragEdge);
    }

    public SwipeBackLayout getSwipeLayout() {
        return swipeLayout;
    }


    @Override
    public void onSwipeScrolled(float fractionScreen, float fractionScroll) {
        // Alpha falls as the scroll fraction grows: 0.25 gives 0.75, and a full swipe gives 0.
        shadowView.setAlpha(1 - fractionScroll);
    }
}
