/*
 * Page-counting callback for TrendingRepository. On success it adds one to the pager count, then
 * passes the list and the params to the caller. Failures pass through and leave the count
 * unchanged.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

class PagedListCallback implements Callback<List<KiviMusic>> {

    final TrendingRepository owner;
    final ResponseStatus pager;
    final Callback<List<KiviMusic>> listener;

    PagedListCallback(TrendingRepository owner, ResponseStatus pager, Callback<List<KiviMusic>> listener) {
        this.owner = owner;
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<KiviMusic> result, String... params) {
        onPageLoaded(result, params);
    }

    public void onPageLoaded(List<KiviMusic> result, String... params) {
        // The count rises before the listener runs, so a listener that reads the pager sees the
        // raised count. Example: a count of 0 becomes 1.
        if (pager != null) pager.setCount(pager.getCount() + 1);
        if (listener != null) {
            listener.onSuccess(result, params);
        }
    }

    @Override
    public void onFailure(String message, int code) {
        if (listener != null) listener.onFailure(message, code);
    }


}
