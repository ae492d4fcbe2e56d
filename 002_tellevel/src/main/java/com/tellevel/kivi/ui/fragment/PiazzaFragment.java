/*
 * Home screen whose trending, genre and singer tab labels sit above a ViewPager backed by
 * HomePagerAdapter. PiazzaPageChangeListener recolours the labels through highlightTab and slides
 * the SimpleViewPagerIndicator while the pager scrolls. PiazzaIndicatorListener moves the pager
 * when a tab is chosen on the indicator.
 */
package com.tellevel.kivi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.adapter.HomePagerAdapter;

public class PiazzaFragment extends Fragment {

    /**
     * Label order must match pager positions: trending 0, genre 1, singer 2, as listed in
     * highlightTab.
     */
    private TextView trendingIndicator, genreIndicator, singerIndicator;
    private GridView gridView;
    private ResponseStatus helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ResponseStatus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager attaches the returned view, so the inflater must not attach it to
        // the container.
        View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_piazza, container, false);
        trendingIndicator = (TextView) currentView.findViewById(R.id.tvTrendingIndicator);
        genreIndicator = (TextView) currentView.findViewById(R.id.tvGenreIndicator);
        singerIndicator = (TextView) currentView.findViewById(R.id.tvSingerIndicator);
        ViewPager mainPager = (ViewPager) currentView.findViewById(R.id.vpPiazzaViewPager);
        mainPager.setAdapter(new HomePagerAdapter(getActivity()));
        SimpleViewPagerIndicator indicator = (SimpleViewPagerIndicator) currentView.findViewById(R.id.piPiazzaPagerIndicator);
        mainPager.setOnPageChangeListener(new PiazzaPageChangeListener(this, indicator));
        indicator.setChooseChangeListener(new PiazzaIndicatorListener(this, mainPager));
        return currentView;
    }

    /**
     * Recolours all three labels on each call. For example, position 2 gives singerIndicator
     * viceColor and the other two sub_text_color. The labels must have been set, so it is only
     * valid after onCreateView.
     */
    final void highlightTab(int position) {
        TextView[] views = new TextView[]{trendingIndicator, genreIndicator, singerIndicator};
        for (int i = 0; i < views.length; i++) {
            views[i].setTextColor(i == position ?
                    getResources().getColor(R.color.viceColor) :
                    getResources().getColor(R.color.sub_text_color));
        }
    }
}
