/*
 * Handles one page of singers for SingerRepository.loadSingers: merges it into the repository's
 * list and indexes, advances the paging cursor in pageHolder, then passes the page on.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

class SingerPageCallback implements Callback{
    final SingerRepository outer;
    final ResponseStatus pageHolder;
    final Callback callback;

    SingerPageCallback(SingerRepository o, ResponseStatus p, Callback call) {
        outer = o;
        pageHolder = p;
        callback = call;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onSingersLoaded((List) values, messages);
    }

    public void onSingersLoaded(List<Singer> values, String... messages) {
        // A null pageHolder or a count of 0 marks a first page, which clears the list and indexes
        // before the page is added.
        outer.addSingerPage(values, pageHolder == null || pageHolder.getCount() == 0);
        if (pageHolder != null && values != null && values.size() > 0) {
            // A page ending with sort 57 sets value "57" and moves count from 0 to 1, which the
            // next request sends as lastSort and pageIndex. An empty page changes neither.
            pageHolder.setValue(String.valueOf(values.get(values.size() - 1).getSort()));
            pageHolder.setCount(pageHolder.getCount() + 1);
        }
        if (callback != null) callback.onSuccess(values, messages);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        if (callback != null) callback.onFailure(errorMessage, statusCode);
    }
}
