/*
 * Asks for more online results for the last keyword when the result list stops scrolling with its
 * last row visible.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.tellevel.kivi.remote.MusicSearchRepository;

class SearchScrollListener implements AbsListView.OnScrollListener
{

    final MusicSearchActivity activity;

    SearchScrollListener(MusicSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == SCROLL_STATE_IDLE)
        {
            if (view.getLastVisiblePosition() == view.getCount() - 1)
            {
                if (!activity.loading && !activity.noMore)
                {
                    // Here noMore works as an in-flight guard. It is set before the request and
                    // SearchMoreResultsCallback clears it on success or failure, so idle events in
                    // between send nothing.
                    activity.noMore = true;
                    activity.footerView.setVisibility(View.VISIBLE);
                    MusicSearchRepository.getInstance().searchYoutube(activity.lastKeyword, new SearchMoreResultsCallback(this), activity.requestTag);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }
}
