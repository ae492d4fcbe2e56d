/*
 * Shows a search entry that opens MusicSearchActivity and a two-column grid of recently played
 * music loaded through MusicService. The grid's adapter is created only when the load succeeds. On
 * failure the RecyclerView gets no adapter and shows nothing. The layout manager and item spacing
 * are set in onCreateView itself, however long the load takes to answer.
 */
package com.tellevel.swingmusic.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.remote.MusicService;
import com.tellevel.kivi.pojo.RecentMusic;
import com.tellevel.swingmusic.ui.adapter.RecentMusicAdapter;
import com.tellevel.kivi.ui.activity.MusicSearchActivity;

import java.util.List;

public class MusicSearchFragment extends Fragment
{
    private GridView gridView;
    private ResponseStatus dataHelper;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataHelper = new ResponseStatus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.fragment_music_search, container, false);
        // The whole search view acts as a button. Typing happens in MusicSearchActivity, not in
        // this fragment.
        final View searchView = view.findViewById(R.id.hsvSearchView);
        searchView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MusicSearchActivity.start(getActivity());
            }
        });
        final RecyclerView recentListenRV = (RecyclerView) view.findViewById(R.id.rcvRecentListen);
        // The callback captures the RecyclerView of this inflation, so results are bound to that
        // view. Each onCreateView starts a new load and builds a new adapter on success.
        MusicService.getInstance().loadRecentMusic(new Callback<List<RecentMusic>>()
        {
            @Override
            public void onSuccess(List<RecentMusic> recentMusicList, String...Tips)
            {
                RecentMusicAdapter adapter = new RecentMusicAdapter(getActivity(), recentMusicList);
                recentListenRV.setAdapter(adapter);
            }

            @Override
            public void onFailure(String msg, int code)
            {

            }
        });
        // The GridLayoutManager with span count 2 gives two items per row. The spacing passed to
        // the decoration is 10 dp run through DeviceInfo.dpToPx.
        recentListenRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recentListenRV.addItemDecoration(new HeroRecyclerView.SpacingItemDecoration(DeviceInfo.dpToPx(getContext(), 10.0F)));
        return view;
    }
}
