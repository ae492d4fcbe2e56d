/*
 * Handles a further page of a singer's music fetched by SingerScrollListener: an empty page stops
 * paging and updates the footer, and a non-empty one is appended to the adapter or installed as
 * the first list.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.adapter.MusicListAdapter;

import java.util.List;

class SingerMoreCallback implements Callback {

    final SingerScrollListener parent;

    SingerMoreCallback(SingerScrollListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleMoreSingers((List<KiviMusic>) data, info);
    }

    public void handleMoreSingers(List<KiviMusic> musics, String... info) {
        // Clearing noMoreData releases the guard SingerScrollListener set before the fetch, so the
        // next idle-at-bottom scroll may request again.
        this.parent.activity.noMoreData = false;
        if (musics == null || musics.size() == 0) {
            // Setting loading true is what ends paging: SingerScrollListener only fetches while
            // loading is false.
            this.parent.activity.loading = true;
            ((TextView) this.parent.activity.footerView.findViewById(R.id.tvLoadStatus))
                    .setText(this.parent.activity.getResources().getString(R.string.no_more_data));
            this.parent.activity.footerView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        } else {
            // The adapter may not exist yet, or hold no list, if the first load never arrived. In
            // that case this page becomes the initial list.
            if (this.parent.activity.adapter == null || this.parent.activity.musics == null) {
                this.parent.activity.musics = musics;
                this.parent.activity.adapter = new MusicListAdapter(this.parent.activity, musics);
                this.parent.activity.listView.setAdapter(this.parent.activity.adapter);
            } else {
                this.parent.activity.adapter.addMusics(musics);
            }
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // On failure the guard is released without touching the footer, so paging can retry.
        this.parent.activity.noMoreData = false;
    }
}
