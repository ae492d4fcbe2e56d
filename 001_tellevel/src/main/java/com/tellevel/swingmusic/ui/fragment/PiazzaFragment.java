/*
 * Hosts a three-page music ViewPager with trending, genre and singer labels above it and a sliding
 * indicator. Swipes drive highlightTab and the indicator through the pager's scroll callback, and
 * indicator taps drive the pager through setCurrentItem. onDestroyView unhooks both listeners,
 * releases the adapter's views and nulls every view field. After that the fragment instance, which
 * can outlive its view, holds no reference to the destroyed layout.
 */
package com.tellevel.swingmusic.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.adapter.MusicPagerAdapter;

public class PiazzaFragment extends Fragment
{
    private GridView gridView;
    private OrmDao dataHelper;
    private TextView trendingIndicator;
    private TextView genreIndicator;
    private TextView singerIndicator;
    private ViewPager viewPager;
    private MusicPagerAdapter pagerAdapter;
    private SimpleViewPagerIndicator pageIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataHelper = new OrmDao();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View piazzaView = layoutInflater.inflate(R.layout.fragment_piazza, container, false);
        trendingIndicator = (TextView) piazzaView.findViewById(R.id.tvTrendingIndicator);
        genreIndicator = (TextView) piazzaView.findViewById(R.id.tvGenreIndicator);
        singerIndicator = (TextView) piazzaView.findViewById(R.id.tvSingerIndicator);
        viewPager = (ViewPager) piazzaView.findViewById(R.id.vpPiazzaViewPager);
        pagerAdapter = new MusicPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (SimpleViewPagerIndicator) piazzaView.findViewById(R.id.piPiazzaPagerIndicator);
        // onPageScrolled reports the left visible page and the fraction scrolled toward the next
        // one. Halfway from page 1 to page 2 it gives position 1 and offset 0.5, so genre stays
        // highlighted until the scroll reaches page 2.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                highlightTab(position);
                pageIndicator.scroll(position, positionOffset);
            }
            @Override
            public void onPageScrollStateChanged(int position)
            {
            }
        });
        pageIndicator.setChooseChangeListener(new SimpleViewPagerIndicator.OnChooseChangeListener()
        {
            @Override
            public void onChooseChange(int whichChoosed)
            {
                // This reads the outer field at tap time. onDestroyView clears this listener
                // before it nulls viewPager.
                PiazzaFragment.this.viewPager.setCurrentItem(whichChoosed);
            }
        });
        return piazzaView;
    }

    /**
     * The array order maps page 0 to trending, 1 to genre and 2 to singer. The matching label gets
     * viceColor and the other two get sub_text_color.
     */
    private void highlightTab(int position)
    {
        TextView[] textViews = {trendingIndicator, genreIndicator, singerIndicator};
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
        if (viewPager != null)
        {
            // The scroll listener is removed before the fields below are nulled, so no later
            // callback reaches highlightTab or pageIndicator after they are gone.
            viewPager.setOnPageChangeListener(null);
            viewPager = null;
        }
        if (pagerAdapter != null)
        {
            // The adapter releases its views before its reference is dropped, while it can still
            // be reached.
            pagerAdapter.releaseViews();
        }
        pagerAdapter = null;
        if (pageIndicator != null)
        {
            pageIndicator.setChooseChangeListener(null);
        }
        pageIndicator = null;
        trendingIndicator = null;
        genreIndicator = null;
        singerIndicator = null;
        viewPager = null;
    }

}
