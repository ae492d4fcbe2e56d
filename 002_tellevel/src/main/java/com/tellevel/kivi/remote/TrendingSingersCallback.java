/*
 * Advances pageHolder's count after each loaded page of trending singers, then passes the page to
 * the caller.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

class TrendingSingersCallback implements Callback {
    final TrendingRepository outer;
    final ResponseStatus pageHolder;
    final Callback callback;

    TrendingSingersCallback(TrendingRepository o, ResponseStatus p, Callback call) {
        outer = o;
        pageHolder = p;
        callback = call;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onTrendingSingersLoaded((List) values, messages);
    }

    public void onTrendingSingersLoaded(List<Singer> values, String... messages) {
        // The count is raised before callback runs, so the callback already sees the next page
        // index. A null pageHolder is skipped, and an empty page still advances the count.
        if (pageHolder != null)
            pageHolder.setCount(pageHolder.getCount() + 1);
        if (callback != null) callback.onSuccess(values, messages);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        // Failures leave the count unchanged, so the next call retries the same page.
        if (callback != null) callback.onFailure(errorMessage, statusCode);
    }
}
