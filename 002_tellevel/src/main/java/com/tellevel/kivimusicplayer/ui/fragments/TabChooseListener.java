/*
 * Turns a choice on MusicMainFragment2's SimpleViewPagerIndicator into a ViewPager page change;
 * choosing index 2 shows the third page, VideoListFragment.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.support.v4.view.ViewPager;

import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;

class TabChooseListener implements SimpleViewPagerIndicator.OnChooseChangeListener {
    final MusicMainFragment2 musicFragment;
    final ViewPager pager;

    TabChooseListener(MusicMainFragment2 musicFragment, ViewPager pager) {
        this.musicFragment = musicFragment;
        this.pager = pager;
    }

    @Override
    public void onChooseChange(int index) {
        pager.setCurrentItem(index);
    }
}
