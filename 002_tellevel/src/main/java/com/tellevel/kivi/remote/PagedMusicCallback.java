/*
 * Outer callback used by MusicService.loadPage. Each successful page raises the pager count by one
 * before the inner callback runs, and failures are forwarded without touching the count.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

class PagedMusicCallback implements Callback<List<KiviMusic>> {

    final MusicService owner;
    final ResponseStatus pager;
    final Callback<List<KiviMusic>> listener;

    PagedMusicCallback(MusicService owner, ResponseStatus pager, Callback<List<KiviMusic>> listener) {
        this.owner = owner;
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<KiviMusic> result, String... params) {
        onPageLoaded(result, params);
    }

    public void onPageLoaded(List<KiviMusic> result, String... params) {
        // A null pager, as when the caller passes none, skips the counting.
        if (pager != null) pager.setCount(pager.getCount() + 1);
        if (listener != null) {
            // Unlike PagedListCallback, the params are dropped here, and the inner callback gets
            // only the list.
            listener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(String message, int code) {
        if (listener != null) listener.onFailure(message, code);
    }


}
