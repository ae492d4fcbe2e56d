/*
 * Finishes the first trending music load. Success swaps the grid's items for the result. Both
 * outcomes dismiss the progress dialog and clear loading, so loadMore may run afterwards.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

class TrendingMusicCallback implements Callback
{
    final MusicTrendingDetailsActivity activity;

    TrendingMusicCallback(MusicTrendingDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String...params)
    {
        showTrending((List<KiviMusic>)result,params);
    }

    public void showTrending(List<KiviMusic> result, String... params)
    {
        activity.adapter.setMusics(result);
        activity.dismissProgressDialog();
        activity.loading = false;

    }

    @Override
    public void onFailure(String errorMessage, int statusCode)
    {
        // On failure the items taken from the intent stay on screen.
        activity.dismissProgressDialog();
        activity.loading = false;
    }
}
