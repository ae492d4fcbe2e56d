/*
 * Completes an online search. On success it hides the loading and history views and puts the
 * results into the adapter; on failure it only hides the loading view. Both paths send a search
 * analytics event with the keyword and elapsed time, and clear the activity's searched flag.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.stats.StatsEventBuilder;

import java.util.List;

class SearchResultCallback implements Callback
{

    final MusicSearchActivity activity;
    final String keyword;
    /**
     * Wall-clock start in milliseconds, supplied by the caller. The event duration is now minus
     * this value: a search started at 1000 and finished at 1350 reports 350.
     */
    final long startTime;

    SearchResultCallback(MusicSearchActivity activity, String keyword, long startTime)
    {
        this.activity = activity;
        this.keyword = keyword;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(Object result, String... params)
    {
        showResults((List<KiviMusic>) result, params);
    }

    public void showResults(List<KiviMusic> kiviMusics, String... params)
    {
        activity.loadingView.setVisibility(View.GONE);
        activity.historyView.setVisibility(View.GONE);
        activity.resultAdapter.setOnlineMusics(kiviMusics);
        long endTime = System.currentTimeMillis();
        EventTracker.send(StatsEventBuilder.getInstance().buildSearchEvent(keyword, endTime - startTime, "success", false));
        activity.searched = false;

    }

    @Override
    public void onFailure(String errorMessage, int statusCode)
    {
        activity.loadingView.setVisibility(View.GONE);
        long endTime = System.currentTimeMillis();
        EventTracker.send(StatsEventBuilder.getInstance().buildSearchEvent(keyword, endTime - startTime, "failure", false));
        activity.searched = false;
    }
}
