/*
 * Turns a choice on the download indicator into a page change. The chosen index goes straight to
 * setCurrentItem, so indicator indexes must match page positions.
 */
package com.tellevel.kivi.ui.fragment;

import android.support.v4.view.ViewPager;

import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;

/**
 * Change page after indicator clicked.
 */
class DownloadIndicatorListener implements SimpleViewPagerIndicator.OnChooseChangeListener {

    private final DownloadFragment fragment;
    private final ViewPager pager;

    DownloadIndicatorListener(DownloadFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public void onChooseChange(int viewIndex) {
        pager.setCurrentItem(viewIndex);
    }
}
