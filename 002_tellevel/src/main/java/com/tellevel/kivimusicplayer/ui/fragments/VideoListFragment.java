/*
 * Loads run each time the fragment resumes and on event type 20005 with arg1 equal to 0, a value
 * PlayListFragment ignores because it acts only on 1. Each successful load replaces the grid's
 * adapter through VideoListLoadCallback, and no list is kept in the fragment itself.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.manager.MusicManager;

/**
 * Grid of items loaded through MusicManager.loadLocalMusics and shown with TrendingMusicAdapter.
 */
public class VideoListFragment extends Fragment implements EventListener {
    /**
     * Package-private so VideoListLoadCallback can set its adapter; it is assigned in
     * onCreateView, which runs before onResume starts the first load.
     */
    GridView videoGrid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mv_play_list, container, false);
        videoGrid = (GridView) rootView.findViewById(R.id.gvVideos);

        // Paired with removeListener in onDestroyView, so reloads driven by events stop once the
        // view is gone.
        EventDispatcher.getInstance().addListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, not only the first, so the grid is rebuilt each time the
        // fragment returns to the foreground.
        loadVideos();
        super.onResume();
    }

    private void loadVideos() {
        MusicManager.getInstance().loadLocalMusics(new VideoListLoadCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onEvent(int eventType, long arg1, long arg2, Object obj) {
        switch (eventType) {
            case 20005:
                if (arg1 == 0) {
                    loadVideos();
                }
                break;
        }
        return false;
    }
}
