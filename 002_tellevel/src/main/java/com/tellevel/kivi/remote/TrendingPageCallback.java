/*
 * Passes a trending page to the caller, then advances pageHolder's count so the next
 * loadTrendingPage asks for the following pageIndex.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.Trending;

import java.util.List;

class TrendingPageCallback implements Callback {
    final TrendingRepository outer;
    final Callback callback;
    final ResponseStatus pageHolder;

    TrendingPageCallback(TrendingRepository o, Callback call, ResponseStatus p) {
        outer = o;
        callback = call;
        pageHolder = p;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onTrendingLoaded((List) values, messages);
    }

    public void onTrendingLoaded(List<Trending> values, String... messages) {
        // callback runs before the increment, so it still sees the count of the page just loaded.
        if (callback != null) callback.onSuccess(values, messages);

        // Runs even for an empty or null page, and pageHolder must not be null. A failure leaves
        // the count, so a retry asks for the same page.
        pageHolder.setCount(pageHolder.getCount() + 1);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        if (callback != null) callback.onFailure(errorMessage, statusCode);
    }
}
