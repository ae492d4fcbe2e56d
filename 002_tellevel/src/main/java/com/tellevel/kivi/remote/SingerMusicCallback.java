/*
 * Handles one page of a singer's music. It sets the requested singer on every returned item, hands
 * the list to the caller, then stores the last item's sortInSinger in the pager as a string.
 * Failures are forwarded unchanged.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

class SingerMusicCallback implements Callback<List<KiviMusic>> {

    final MusicService owner;
    final Singer singer;
    final Callback<List<KiviMusic>> listener;
    final ResponseStatus pager;

    SingerMusicCallback(MusicService owner, Singer singer, Callback<List<KiviMusic>> listener, ResponseStatus pager) {
        this.owner = owner;
        this.singer = singer;
        this.listener = listener;
        this.pager = pager;
    }

    @Override
    public void onSuccess(List<KiviMusic> result, String... params) {
        onSingerMusicLoaded(result, params);
    }

    public void onSingerMusicLoaded(List<KiviMusic> result, String... params) {
        // Items are tagged before the listener sees them, so the caller finds the requested singer
        // set on each item.
        if (result != null) for (KiviMusic kiviMusic : result) {
            kiviMusic.setSinger(singer);
        }

        if (listener != null) {
            listener.onSuccess(result);
        }
        // A null or empty page leaves the pager value unchanged.
        if (result != null && result.size() > 0) {
            KiviMusic lastMusic = result.get(result.size() - 1);
            if (pager != null) {
                pager.setValue(String.valueOf(lastMusic.getSortInSinger()));
            }
        }
    }

    @Override
    public void onFailure(String message, int code) {
        if (listener != null) listener.onFailure(message, code);
    }
}
