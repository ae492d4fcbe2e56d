/*
 * Handles a further page of a genre's music requested by GenreScrollListener: an empty page ends
 * paging and updates the footer, otherwise the page is appended, or becomes the first list if none
 * was loaded.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.adapter.MusicListAdapter;

import java.util.List;

class GenreMoreCallback implements Callback {

    final GenreScrollListener parent;

    GenreMoreCallback(GenreScrollListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleMoreGenres((List<KiviMusic>) data, info);
    }

    public void handleMoreGenres(List<KiviMusic> musics, String... info) {
        // Clearing loaded releases the in-flight guard so the next idle-at-bottom scroll can fetch
        // again.
        parent.activity.loaded = false;
        if (musics == null || musics.size() == 0) {
            parent.activity.loading = true;
            ((TextView) parent.activity.footerView.findViewById(R.id.tvLoadStatus))
                    .setText(parent.activity.getResources().getString(R.string.no_more_data));
            parent.activity.footerView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        } else {
            // If the first load never produced an adapter or a list, this page is installed as the
            // initial list instead of being appended.
            if (parent.activity.musicAdapter == null || parent.activity.musics == null) {
                parent.activity.musics = musics;
                parent.activity.musicAdapter = new MusicListAdapter(parent.activity, musics);
                parent.activity.listView.setAdapter(parent.activity.musicAdapter);
            } else {
                parent.activity.musicAdapter.addMusics(musics);
            }
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // On failure only the guard is cleared, so scrolling to the bottom again retries.
        parent.activity.loaded = false;
    }
}
