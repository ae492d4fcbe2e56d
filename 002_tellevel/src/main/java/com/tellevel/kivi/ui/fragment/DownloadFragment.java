/*
 * Download screen where two tab labels sit above a ViewPager and a SimpleViewPagerIndicator. The
 * pager and the indicator are wired both ways. DownloadPageChangeListener calls highlightTab and
 * slides the indicator while the pager scrolls, and DownloadIndicatorListener moves the pager when
 * a tab is chosen on the indicator.
 */
package com.tellevel.kivi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.adapter.MainPagerAdapter;

/**
 * List of all offline tracks.
 */
public class DownloadFragment extends Fragment {

    /**
     * Kept for highlightTab, which orders them downloading at 0 and downloaded at 1; these must
     * match the pager positions.
     */
    private TextView downloadingView;
    private TextView downloadedView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_download, container, false);
        ViewPager downloadViewPager = (ViewPager) currentView.findViewById(R.id.vpDownloads);
        SimpleViewPagerIndicator indicator = (SimpleViewPagerIndicator) currentView.findViewById(R.id.svpiIndicator);
        downloadingView = (TextView) currentView.findViewById(R.id.tvDownloading);
        downloadedView = (TextView) currentView.findViewById(R.id.tvDownloaded);
        downloadViewPager.setAdapter(new MainPagerAdapter(getActivity()));
        downloadViewPager.setOnPageChangeListener(new DownloadPageChangeListener(this, indicator));
        indicator.setChooseChangeListener(new DownloadIndicatorListener(this, downloadViewPager));
        return currentView;
    }

    /**
     * Recolours both labels on each call, so it needs onCreateView to have set them first. For
     * example, position 1 gives downloadedView viceColor and downloadingView sub_text_color, while
     * a position outside 0..1 dims both.
     */
    final void highlightTab(int position) {
        TextView[] views = new TextView[]{downloadingView, downloadedView};
        for (int i = 0; i < views.length; i++) {
            views[i].setTextColor(i == position ?
                    getResources().getColor(R.color.viceColor) :
                    getResources().getColor(R.color.sub_text_color));
        }
    }
}
