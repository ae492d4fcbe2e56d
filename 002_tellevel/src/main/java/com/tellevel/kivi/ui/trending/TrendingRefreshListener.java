package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.tellevel.heroescapelib.datasource.ResponseStatus;

class TrendingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TrendingPiazzaView owner;
    final Context context;

    TrendingRefreshListener(TrendingPiazzaView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onRefresh() {
        // The refresh request gets a new ResponseStatus instead of the one used by earlier page
        // loads.
        owner.dataLoader = new ResponseStatus();
        // A refresh starts the pages over, so the end reached before is forgotten. loadTrendings
        // still ignores this call while a load is running.
        owner.noMoreData = false;
        owner.loadTrendings(context, true, new TrendingRefreshCallback(this));
    }
}
