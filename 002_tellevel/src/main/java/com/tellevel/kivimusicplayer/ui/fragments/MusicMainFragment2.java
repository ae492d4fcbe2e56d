/*
 * Hosts three tabs in a ViewPager, holding CreatedPlayListFragment, PlayListFragment and
 * VideoListFragment in that order, with a SimpleViewPagerIndicator and three TextView labels. The
 * pager and indicator are linked both ways. TabPageChangeListener moves the indicator and recolors
 * the labels as pages scroll, and TabChooseListener moves the pager when an indicator entry is
 * chosen. Label order in highlightTab matches page order, so index 0 is the playlist label.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevel.heroescapelib.ui.widget.SimpleViewPagerIndicator;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.ui.adapter.TabPagerAdapter;

public class MusicMainFragment2 extends Fragment {
    private TextView playListIndicator;
    private TextView audioIndicator;
    private TextView videoIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_music_main,container,false);

        // Array order fixes page indexes 0 to 2, and both highlightTab and the indicator depend on
        // those indexes.
        Fragment[] fragments = new Fragment[]{new CreatedPlayListFragment(),new PlayListFragment(),new VideoListFragment()};
        String[] strs = {"1","2","3"};
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), strs,fragments);
        ViewPager vpContainer = (ViewPager) rootView.findViewById(R.id.vpContainer);
        vpContainer.setAdapter(adapter);

        playListIndicator = (TextView) rootView.findViewById(R.id.tvPlayListIndicator);
        audioIndicator = (TextView) rootView.findViewById(R.id.tvAudioIndicator);
        videoIndicator = (TextView) rootView.findViewById(R.id.tvVideoIndicator);

        SimpleViewPagerIndicator pageIndicator = (SimpleViewPagerIndicator) rootView
                .findViewById(R.id.svpiMusicPagerIndicator);

        vpContainer.setOnPageChangeListener(new TabPageChangeListener(this, pageIndicator));
        pageIndicator.setChooseChangeListener(new TabChooseListener(this, vpContainer));
        return rootView;
    }

    /**
     * Gives the label at position the vice color and every other label white. For position 1, the
     * audio label is highlighted and the playlist and video labels turn white; a position outside
     * 0 to 2 leaves all three labels white.
     */
    final void highlightTab(int position) {
        TextView[] indicatorArray = new TextView[] {playListIndicator, audioIndicator, videoIndicator};
        for (int i = 0; i < indicatorArray.length; i++) {
            TextView view = indicatorArray[i];
            int color = position == i ?
                    getResources().getColor(R.color.kivimusicplayer_vice_color):
                    getResources().getColor(R.color.kivimusicplayer_white);
            view.setTextColor(color);
        }
    }
}
