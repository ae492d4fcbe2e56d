package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;

import java.util.List;

/**
 * Appends the next page of search results to the result adapter.
 */
class SearchMoreResultsCallback implements Callback
{

    final SearchScrollListener scrollListener;

    SearchMoreResultsCallback(SearchScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onSuccess(Object result, String... params)
    {
        showMoreResults((List<KiviMusic>) result, params);
    }

    public void showMoreResults(List<KiviMusic> kiviMusics, String... params)
    {
        scrollListener.activity.loadingView.setVisibility(View.GONE);
        scrollListener.activity.resultAdapter.appendOnlineMusics(kiviMusics);
        // Cleared on every reply so a later scroll can ask again.
        scrollListener.activity.noMore = false;
        // An empty or null page sets loading, which stops the scroll listener from requesting
        // again until a new keyword is searched. The footer then shows the no-more-data text and
        // hides the spinner.
        if (kiviMusics == null || kiviMusics.size() == 0)
        {
            scrollListener.activity.loading = true;
            ((TextView) scrollListener.activity.footerView.findViewById(R.id.tvLoadStatus)).setText(scrollListener.activity.getResources().getString(R.string.no_more_data));
            scrollListener.activity.footerView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String errorMessage, int statusCode)
    {
        // A failure only clears the guard. The footer stays visible, and a later scroll retries.
        scrollListener.activity.loadingView.setVisibility(View.GONE);
        scrollListener.activity.noMore = false;
    }
}
