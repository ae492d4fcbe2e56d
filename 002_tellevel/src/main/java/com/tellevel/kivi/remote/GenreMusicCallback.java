/*
 * Handles one page of genre music. It hands the list to the caller, then stores the last item's
 * sortInSinger in the pager as a string. Failures pass straight through.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

class GenreMusicCallback implements Callback<List<KiviMusic>> {

    final MusicService owner;

    final Callback<List<KiviMusic>> listener;
    final ResponseStatus pager;

    GenreMusicCallback(MusicService owner, Callback<List<KiviMusic>> listener, ResponseStatus pager) {
        this.owner = owner;
        this.listener = listener;
        this.pager = pager;
    }

    @Override
    public void onSuccess(List<KiviMusic> result, String... params) {
        onGenreMusicLoaded(result, params);
    }

    public void onGenreMusicLoaded(List<KiviMusic> result, String... params) {

        if (listener != null) {
            // The extra params are not passed on; the listener receives only the list.
            listener.onSuccess(result);
        }
        // A null or empty page leaves the pager value as it was. Example: if the last item has
        // sortInSinger 42, the value is set to "42".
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
