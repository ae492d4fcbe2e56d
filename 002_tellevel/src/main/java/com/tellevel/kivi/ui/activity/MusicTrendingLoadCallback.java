/*
 * Appends a page of trending music to MusicTrendingDetailsActivity's adapter or, on an empty page,
 * marks the end of data; both outcomes then dismiss the progress dialog, clear loading and refresh
 * the adapter.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

class MusicTrendingLoadCallback implements Callback {

    final MusicTrendingDetailsActivity activity;

    MusicTrendingLoadCallback(MusicTrendingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleMusicList((List<KiviMusic>) data, info);
    }

    public void handleMusicList(List<KiviMusic> musics, String... info) {
        if (musics.size() > 0) {
            activity.adapter.addMusics(musics);
        } else {
            activity.noMoreData = true;
            activity.adapter.showNoMore();
        }
        activity.dismissProgressDialog();
        activity.loading = false;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String message, int code) {
        // A failure leaves noMoreData unchanged, so a later bottom scroll can try again.
        activity.dismissProgressDialog();
        activity.loading = false;
        activity.adapter.notifyDataSetChanged();
    }
}
