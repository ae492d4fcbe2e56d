/*
 * Handles the first page of a genre's music for GenreActivity, storing the list and then either
 * installing a new adapter or showing the no-more-data footer.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.adapter.MusicListAdapter;

import java.util.List;

class GenreLoadCallback implements Callback {

    final GenreActivity activity;

    GenreLoadCallback(GenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleGenreList((List<KiviMusic>) data, info);
    }

    public void handleGenreList(List<KiviMusic> musics, String... info) {
        // loaded is the in-flight flag set by GenreScrollListener; clearing it allows the next
        // page request. The list is stored even when null or empty, which makes the play button do
        // nothing.
        activity.loaded = false;
        activity.musics = musics;
        if (musics == null || musics.size() == 0) {
            // Setting loading stops GenreScrollListener from requesting further pages.
            activity.loading = true;
            ((TextView) activity.footerView.findViewById(R.id.tvLoadStatus)).setText(activity.getResources().getString(R.string.no_more_data));
            activity.footerView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        } else {
            activity.musicAdapter = new MusicListAdapter(activity, musics);
            activity.listView.setAdapter(activity.musicAdapter);
        }
    }

    @Override
    public void onFailure(String error, int code) {
        activity.loaded = false;
    }
}
