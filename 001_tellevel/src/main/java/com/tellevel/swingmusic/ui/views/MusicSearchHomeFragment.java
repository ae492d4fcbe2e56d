/*
 * Builds a search home view: a search bar that opens MusicSearchActivity and a two-column grid of
 * recently played music loaded through MusicService. createView wires the click, starts the
 * asynchronous recent-music load and sets up the grid layout. clearContext runs the base-class
 * cleanup and then drops the search click listener.
 */
package com.tellevel.swingmusic.ui.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.ui.dialog.ContextHolder;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.remote.MusicService;
import com.tellevel.kivi.pojo.RecentMusic;
import com.tellevel.kivi.ui.activity.MusicSearchActivity;
import com.tellevel.swingmusic.ui.adapter.MusicTrendingAdapter;
import com.tellevel.swingmusic.ui.adapter.RecentMusicAdapter;

import java.util.List;

public class MusicSearchHomeFragment extends ContextHolder {
    private static final String TAG = MusicSearchHomeFragment.class.getSimpleName();
    private View searchView;
    private SwipeRefreshLayout refreshLayout;
    private HeroRecyclerView.LoadMoreAdapter recentDecoration;
    private MusicTrendingAdapter recentAdapter;
    private ResponseStatus dataLoader = new ResponseStatus();

    // page status
    private boolean isLoaded = false;
    private boolean isLoading = false;
    private View placeholderView = null;
    private LinearLayout container;

    public MusicSearchHomeFragment() {
    }

    public View createView(final Context context) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.fragment_music_search, null);
        searchView = viewRoot.findViewById(R.id.hsvSearchView);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicSearchActivity.start(context);
            }
        });

        final RecyclerView recentList = (RecyclerView) viewRoot.findViewById(R.id.rcvRecentListen);
        // A failed load leaves the recent grid empty, with no message or retry.
        MusicService.getInstance().loadRecentMusic(new Callback<List<RecentMusic>>() {
            @Override
            public void onSuccess(List<RecentMusic> list, String... strings) {
                onRecentLoaded(list, strings);
            }

            public void onRecentLoaded(List<RecentMusic> recentMusics, String... strings) {
                // Each successful load gets a new adapter built from the returned list.
                RecentMusicAdapter adapter = new RecentMusicAdapter(context, recentMusics);
                recentList.setAdapter(adapter);
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });

        // The layout manager is set after the load starts; RecyclerView accepts an adapter set
        // before its layout manager, so either callback order works.
        recentList.setLayoutManager(new GridLayoutManager(context, 2));
        // Spacing is 8dp converted to pixels for the current screen density.
        recentList.addItemDecoration(new HeroRecyclerView.SpacingItemDecoration(DeviceInfo.dpToPx(context, 8.0F)));

        return viewRoot;
    }

    @Override
    public void clearContext() {
        super.clearContext();
        // Requires createView to have run, since searchView is assigned there; removing the
        // listener drops its captured context.
        searchView.setOnClickListener(null);
    }
}
