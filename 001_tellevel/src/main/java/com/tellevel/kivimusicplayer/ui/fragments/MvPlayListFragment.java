/*
 * Shows the results of MusicManager.queryLocalMusics in a grid through a VideoAdapter. The
 * inflated root view is kept across view recreations, so the first query runs only on the first
 * onCreateView. Later loads happen only when event 20007 arrives with arg1 equal to 0. The event
 * listener is added during onCreateView and removed in onDestroyView.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.playlist.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.adapter.VideoAdapter;

import java.util.List;

public class MvPlayListFragment extends Fragment implements EventListener {

    /**
     * Kept after onDestroyView, so later onCreateView calls return the same view tree, grid and
     * adapter.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // Removed from its old parent first, because adding a View that still has a parent
            // throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView  = inflater.inflate(R.layout.fragment_mv_play_list, container, false);
            initViews(rootView);
            loadVideos();
        }
        EventDispatcher.getInstance().addListener(this);
        return rootView;
    }

    private GridView playListFragment;

    private void initViews(View root) {
        playListFragment = (GridView)root.findViewById(R.id.gvVideos);
        EventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadVideos() {
        MusicManager.getInstance().queryLocalMusics(new Callback() {
            @Override
            public void onSuccess(Object response, String... extras) {
                onVideosLoaded((List<Music>) response, extras);
            }
            public void onVideosLoaded(List<Music> response, String... extras) {
                // Each success builds a fresh adapter and replaces the grid's current one. A
                // failure leaves the grid unchanged.
                VideoAdapter adapter = new VideoAdapter(getActivity(), response);
                playListFragment.setAdapter(adapter);
            }
            @Override
            public void onFailure(String message, int errorCode) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onEvent(int eventType, long arg1, long arg2, Object arg) {
        switch (eventType) {
            case 20007:
                // When this event type has arg1 of 1, AddPlayListClickListener handles it instead.
                if (arg1 == 0) {
                    loadVideos();
                }
                break;
        }
        return false;
    }

}
