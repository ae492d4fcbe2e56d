package com.tellevel.kivimusicplayer.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.t;

/**
 * titles and fragments must have the same length, since the count comes from titles alone.
 */
public class TabPagerAdapter extends t {

    private String[] titles;
    private Fragment[] fragments;

    public TabPagerAdapter(q fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return null == titles ? 0 : titles.length;
    }

    /**
     * After this call fragments is null, so a(position) throws while getCount still reports the
     * number of titles.
     */
    public void releaseFragments() {
        fragments = null;
    }
}
