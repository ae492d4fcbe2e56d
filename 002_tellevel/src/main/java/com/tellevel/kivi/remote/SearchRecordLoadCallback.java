package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.SearchRecord;

import java.util.List;

class SearchRecordLoadCallback implements Callback {
    final MusicSearchRepository outer;

    SearchRecordLoadCallback(MusicSearchRepository o) {
        outer = o;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onRecordsLoaded((List) values, messages);
    }

    /**
     * Records arrive sorted by updateTime ascending, so the last element is the most recently
     * updated one. A null or empty list does nothing.
     */
    public void onRecordsLoaded(List<SearchRecord> values, String... messages) {
        if (values != null && values.size() > 0) {
            SearchRecord last = values.get(values.size() - 1);
            if (last != null) {
                outer.searchRecordCache.update(last, null);
            }
        }
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
    }
}
