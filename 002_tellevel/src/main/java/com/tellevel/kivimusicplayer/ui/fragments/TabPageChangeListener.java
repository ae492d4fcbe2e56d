/*
 * Keeps MusicMainFragment2's labels and indicator in step with the ViewPager while it scrolls;
 * selection and scroll-state changes are ignored.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.support.v4.view.ViewPager;

import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MusicMainFragment2 musicFragment;
    final SimpleViewPagerIndicator indicator;

    TabPageChangeListener(MusicMainFragment2 musicFragment, SimpleViewPagerIndicator indicator) {
        this.musicFragment = musicFragment;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page as position. When swiping from page 0 to 1,
        // the first label stays highlighted until the scroll settles on page 1.
        musicFragment.highlightTab(position);
        indicator.onPageScrolled(position,positionOffset);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
