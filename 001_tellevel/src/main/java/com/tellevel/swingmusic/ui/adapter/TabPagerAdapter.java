/*
 * A two-page pager: position 0 shows the downloading list and position 1 the downloaded list. Each
 * page is built once from its own DownloadListPage and cached as a view.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.swingmusic.ui.views.DownloadListPage;

public class TabPagerAdapter extends PagerAdapter {

    private Context context;
    private DownloadListPage secondPage,firstPage;
    private View secondView,firstView;
    private final int secondPosition = 1;
    private final int firstPosition = 0;

    public TabPagerAdapter(Context context) {
        this.context = context;
        secondPage = new DownloadListPage();
        firstPage = new DownloadListPage();
    }

    @Override
    public int getCount() {
        return 2;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }

    /**
     * A cached view is re-added rather than rebuilt, so a page keeps its view across destroy and
     * instantiate. Any position other than 0 or 1 returns null.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(position == secondPosition){
            if(secondView == null) {
                secondView = secondPage.createDownloadedView(context);
            }
            container.addView(secondView);
            return secondView;
        } else if(position == firstPosition){
            if(firstView == null) {
                firstView = firstPage.createDownloadingView(context);
            }
            container.addView(firstView);
            return firstView;
        }
        return null;
    }

    /**
     * Removes the view and releases the matching page but keeps the cached view, so the next
     * instantiateItem adds that same view back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
        if(position == secondPosition){
            if(secondPage != null)
                secondPage.release();
        } else if(position == firstPosition){
            if(firstPage != null)
                firstPage.release();
        }
    }

    /**
     * Releases both pages, whichever of them are on screen.
     */
    public void releasePages(){
        if(secondPage != null)
            secondPage.release();
        if(firstPage != null)
            firstPage.release();
    }
}
