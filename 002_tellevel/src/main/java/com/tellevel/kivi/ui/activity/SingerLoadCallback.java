/*
 * Installs the first page of a singer's music as SingerActivity's list and adapter.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.adapter.MusicListAdapter;

import java.util.List;

class SingerLoadCallback implements Callback {

    final SingerActivity activity;

    SingerLoadCallback(SingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleSingerList((List<KiviMusic>) data, info);
    }

    public void handleSingerList(List<KiviMusic> musics, String... info) {
        // The list is kept as given, even null, and a new adapter replaces any old one. noMoreData
        // is cleared on both outcomes because SingerScrollListener uses it as its in-flight guard.
        activity.musics = musics;
        activity.adapter = new MusicListAdapter(activity, activity.musics);
        activity.listView.setAdapter(activity.adapter);
        activity.noMoreData = false;
    }

    @Override
    public void onFailure(String error, int code) {
        activity.noMoreData = false;
    }
}
