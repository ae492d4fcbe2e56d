/*
 * Backs a two-page pager: position 0 holds the downloading list and position 1 the downloaded
 * list, each built once by a DownloadListPage controller and cached. Later instantiations add the
 * cached view back, and destroying either page unregisters both controllers.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.kivi.ui.trending.DownloadListPage;

public class MainPagerAdapter extends PagerAdapter {

    private final int secondPageIndex = 1;

    private final int firstPageIndex = 0;

    private View firstPageView;

    private View secondPageView;

    private Context context;

    private DownloadListPage firstPageController;

    private DownloadListPage secondPageController;

    public MainPagerAdapter(Context context) {
        this.context = context;
        this.firstPageController = new DownloadListPage();
        this.secondPageController = new DownloadListPage();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are their own keys, since instantiateItem returns the added view itself.
        return o == view;
    }

    /**
     * Position 1 builds its view through firstPageController and position 0 through
     * secondPageController; any other position returns null without adding a view.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (position == secondPageIndex) {
            if (secondPageView == null){
                secondPageView = firstPageController.createDownloadedView(context);
            }
            container.addView(secondPageView);
            return secondPageView;
        } else if (position == firstPageIndex) {
            if (firstPageView == null) {
                firstPageView = secondPageController.createDownloadingView(context);
            }
            container.addView(firstPageView);
            return firstPageView;
        }

        return null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);

        if(firstPageController != null){
            firstPageController.unregister();
        }
        if(secondPageController != null){
            secondPageController.unregister();
        }
    }
}
