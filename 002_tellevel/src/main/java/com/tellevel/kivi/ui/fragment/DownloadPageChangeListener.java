/*
 * Keeps the download tab labels and the indicator in step with the pager; only the scroll callback
 * does any work.
 */
package com.tellevel.kivi.ui.fragment;

import android.support.v4.view.ViewPager;

import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;

/**
 * Change indicator after swapped download page.
 */
class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {

    private final DownloadFragment fragment;
    private final SimpleViewPagerIndicator indicator;

    DownloadPageChangeListener(DownloadFragment fragment, SimpleViewPagerIndicator indicator) {
        this.fragment = fragment;
        this.indicator = indicator;
    }

    /**
     * Fires many times during a swipe. Position is the left-most visible page, so halfway from
     * page 0 to 1 gives position 0 and offset 0.5. The highlight switches only once the swipe
     * lands, while the indicator slides with the offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fragment.highlightTab(position);
        indicator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        //do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }
}
