/*
 * Fills VideoListFragment's grid once MusicManager's local load succeeds. It builds a new
 * TrendingMusicAdapter for every result instead of updating an existing one, and a failure leaves
 * the grid unchanged.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.adapter.TrendingMusicAdapter;

import java.util.List;

class VideoListLoadCallback implements Callback {
    final VideoListFragment videoListFragment;

    VideoListLoadCallback(VideoListFragment fragment) {
        this.videoListFragment = fragment;
    }

    @Override
    public void onSuccess(Object data, String[] extras) {
        // The unchecked cast requires data to be a List of Music.
        onVideosLoaded((List<Music>) data, extras);
    }

    @Override
    public void onFailure(String message, int code) {

    }

    public void onVideosLoaded(List<Music> videos, String... args) {
        TrendingMusicAdapter adapter = new TrendingMusicAdapter(videoListFragment.getActivity(), videos);
        videoListFragment.videoGrid.setAdapter(adapter);
    }
}
