/*
 * Shows a two-page downloads ViewPager with two tab labels and a sliding indicator that stay in
 * step with it. A swipe flows from the pager's scroll callback to highlightTab and to the
 * indicator's scroll. A tap on the indicator flows back through its choose listener to
 * setCurrentItem, so both directions end in the same pager. onDestroyView releases the adapter's
 * pages and drops the indicator listener when the view goes away.
 */
package com.tellevel.swingmusic.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.adapter.TabPagerAdapter;

public class DownloadFragment extends Fragment
{
    private SimpleViewPagerIndicator mPiPiazzaPagerIndicator;
    private TabPagerAdapter mAdapter;
    private TextView mTvDownloading;
    private TextView mTvDownloaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        View downLoadView = inflate.inflate(R.layout.fragment_download, container, false);
        final ViewPager viewpager = (ViewPager) downLoadView.findViewById(R.id.vpDownloads);
        mPiPiazzaPagerIndicator = (SimpleViewPagerIndicator) downLoadView.findViewById(R.id.svpiIndicator);
        mTvDownloading = (TextView) downLoadView.findViewById(R.id.tvDownloading);
        mTvDownloaded = (TextView) downLoadView.findViewById(R.id.tvDownloaded);
        mAdapter = new TabPagerAdapter(getActivity());
        viewpager.setAdapter(mAdapter);
        // onPageScrolled fires all through a drag, and position is the left page currently
        // showing. Dragging from page 0 halfway to page 1 gives position 0 and offset 0.5, so tab
        // 0 stays highlighted while the indicator moves half a tab. Nothing is done in
        // onPageSelected or onPageScrollStateChanged.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                highlightTab(position);
                mPiPiazzaPagerIndicator.scroll(position, positionOffset);
            }
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        //设置指示器
        mPiPiazzaPagerIndicator.setChooseChangeListener(new SimpleViewPagerIndicator.OnChooseChangeListener()
        {
            @Override
            public void onChooseChange(int whichChoosed)
            {
                // An indicator tap only moves the pager. The tab colors then follow from the
                // scroll callbacks that the page change triggers.
                viewpager.setCurrentItem(whichChoosed);
            }
        });
        return downLoadView;
    }

    /**
     * The array order maps page 0 to the downloading label and page 1 to the downloaded label. For
     * position 1, downloaded gets viceColor and downloading gets sub_text_color. A position past 1
     * leaves both in sub_text_color.
     */
    private void highlightTab(int position)
    {
        TextView[] textViews = {mTvDownloading, mTvDownloaded};
        for (int i = 0; i < textViews.length; i++)
        {
            textViews[i].setTextColor(i == position ?
                    getResources().getColor(R.color.viceColor) : getResources().getColor(R.color.sub_text_color));
        }
    }



    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Both steps are guarded so that a missing adapter or indicator does not throw. Clearing
        // the choose listener drops the anonymous class that holds the pager of the destroyed
        // view.
        if (mAdapter != null)
            mAdapter.releasePages();
        if (mPiPiazzaPagerIndicator != null)
            mPiPiazzaPagerIndicator.setChooseChangeListener(null);
    }
}
