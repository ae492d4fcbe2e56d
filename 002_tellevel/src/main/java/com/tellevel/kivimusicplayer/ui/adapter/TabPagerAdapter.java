/*
 * Feeds tabs to a pager from two parallel arrays, so fragment i is shown under title i. The page
 * count comes from titles alone, which means fragments must be at least as long. A null titles
 * array gives zero pages.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fm,String[] titles,Fragment[] fragments) {
        super(fm);
        this.titles=titles;
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles==null?0:titles.length;
    }

}
