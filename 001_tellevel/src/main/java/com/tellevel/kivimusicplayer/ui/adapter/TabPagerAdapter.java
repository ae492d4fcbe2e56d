/*
 * Serves a fixed array of fragments to a ViewPager by index, with tab titles taken from a parallel
 * array. The page count comes from titles alone, so both arrays must have the same length.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the array directly, so a position beyond the array throws.
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // A null titles array gives zero pages, whatever fragments holds.
        return null == titles ? 0 : titles.length;
    }

    /**
     * After this call fragments is null, so getItem(position) throws while getCount still reports the
     * number of titles.
     */
    public void releaseFragments() {
        fragments = null;
    }
}
