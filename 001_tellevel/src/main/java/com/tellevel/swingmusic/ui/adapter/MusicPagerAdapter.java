/*
 * Supplies three pages to a ViewPager: 0 is the search home, 1 the trending page and 2 the singer
 * piazza. Each of these views is built on first use and cached in a field, so destroyItem only
 * detaches it and a later instantiateItem adds the same view back. The controllers for pages 0 and
 * 2 are kept so that releaseViews can release them when the owner is done.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.swingmusic.ui.views.GenrePiazzaView;
import com.tellevel.swingmusic.ui.views.MusicSearchHomeFragment;
import com.tellevel.swingmusic.ui.views.SingerPiazzaFragment;
import com.tellevel.swingmusic.ui.views.TrendingPiazzaView;

public class MusicPagerAdapter extends PagerAdapter {
    private View firstView,secondView,thirdView;
    private Context context;
    private SingerPiazzaFragment thirdPageController;
    private MusicSearchHomeFragment firstPageController;
    /**
     * Page indexes tested in instantiateItem.
     */
    private final int thirdPage = 2;
    private final int firstPage = 0;
    private final int secondPage = 1;
    public MusicPagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // With the count fixed at 3, the final else branch in instantiateItem runs only for a
        // position outside 0 to 2.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if(position == thirdPage){
            if(thirdView == null) {
                thirdPageController = new SingerPiazzaFragment();
                thirdView = thirdPageController.createView(context);
            }
            container.addView(thirdView);
            view = thirdView;
        }
        else if(position == firstPage){
            if(firstView == null) {
                firstPageController = new MusicSearchHomeFragment();
                firstView = firstPageController.createView(context);
            }
            container.addView(firstView);
            view = firstView;
        }
        else if(position == secondPage){
            if(secondView == null) {
                // The trending page keeps no controller, so releaseViews has nothing to release
                // for it.
                secondView = new TrendingPiazzaView().createView(context);
            }
            container.addView(secondView);
            view = secondView;
        }
        else{
            // This view is not cached, so each call builds a new one.
            view = new GenrePiazzaView().createView(context);
            container.addView(view);
        }


        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup)container).removeView((View)object);
    }

    /**
     * A controller exists only for a page that has been instantiated; the null checks skip pages
     * never shown.
     */
    public void releaseViews(){
        if(thirdPageController != null)
            thirdPageController.release();
        if(firstPageController != null)
            firstPageController.release();
    }
}
