/*
 * Hosts three playlist pages in a ViewPager and keeps two controls in step with it. The three tab
 * TextViews are recolored as pages scroll. A SimpleViewPagerIndicator follows the scrolling and,
 * when a choice is made on it, moves the pager to that page. The listeners set in onCreateView are
 * cleared in onDestroyView.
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

public class MusicMainFragment extends Fragment {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TextView playListTab;
    private TextView audioTab;
    private TextView videoTab;
    private SimpleViewPagerIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through an inflater taken from the activity instead of the one passed in. The
        // container supplies only layout parameters, since attachToRoot is false.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_music_main, container, false);

        Fragment[] fragments = new Fragment[]{ new CreatedPlayListFragment(),  new PlayListFragment(),new MvPlayListFragment()};
        String[] titles = new String[]{"1", "2", "3"};
        // Titles pair with fragments by index. The pages are managed by this fragment's child
        // FragmentManager, and the adapter is released in onDestroyView.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);

        viewPager = (ViewPager) view.findViewById(R.id.vpContainer);
        viewPager.setAdapter(pagerAdapter);

        playListTab = (TextView) view.findViewById(R.id.tvPlayListIndicator);
        audioTab = (TextView) view.findViewById(R.id.tvAudioIndicator);
        videoTab = (TextView) view.findViewById(R.id.tvVideoIndicator);

        indicator = (SimpleViewPagerIndicator) view.findViewById(R.id.svpiMusicPagerIndicator);

        // Only onPageScrolled reacts. Its position is the page at the left edge, so while swiping
        // from page 0 to page 1 it stays 0 and tab 0 keeps the highlight until page 1 settles with
        // offset 0.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                highlightTab(position);
                // The indicator gets both the page and the fractional offset, so it can track
                // partial swipes and not only whole pages.
                indicator.onPageScrolled(position, positionOffset);
            }
        });
        indicator.setChooseChangeListener(new SimpleViewPagerIndicator.OnChooseChangeListener() {
            @Override
            public void onChooseChange(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        return view;
    }


    private void highlightTab(int position) {
        // Array order sets the pairing: tab i is highlighted for page i, which matches the
        // fragment order given to the adapter. A position outside 0 to 2 leaves every tab white.
        TextView[] tvs = new TextView[]{playListTab, audioTab, videoTab};
        for (int i = 0; i < tvs.length; i ++) {
            if (i == position) {
                tvs[i].setTextColor(getResources().getColor(R.color.kivimusicplayer_vice_color));
            } else {
                tvs[i].setTextColor(getResources().getColor(R.color.kivimusicplayer_white));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listeners stops the pager and the indicator from calling back into this
        // fragment's tabs after its view is gone.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (indicator != null) {
            indicator.setChooseChangeListener(null);
        }
        if (pagerAdapter != null) {
            pagerAdapter.releaseFragments();
        }
    }
}
