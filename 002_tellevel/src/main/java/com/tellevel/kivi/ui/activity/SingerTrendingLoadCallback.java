/*
 * Hands a loaded list of trending singers to SingerTrendingDetailsActivity's adapter; a failure is
 * ignored, leaving the adapter with whatever it showed before.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

class SingerTrendingLoadCallback implements Callback {

    final SingerTrendingDetailsActivity activity;

    SingerTrendingLoadCallback(SingerTrendingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String... info) {
        handleSingerTrendingList((List<Singer>) data, info);
    }

    public void handleSingerTrendingList(List<Singer> singers, String... info) {
        activity.adapter.setSingers(singers);
    }

    @Override
    public void onFailure(String error, int code) {

    }
}
