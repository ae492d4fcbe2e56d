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
     * Records arrive sorted by updateTime descending, so the last element is the least recently
     * updated one, and it is deleted. A null or empty list does nothing.
     */
    public void onRecordsLoaded(List<SearchRecord> values, String... messages) {
        if (values != null && values.size() > 0) {
            SearchRecord last = values.get(values.size() - 1);
            if (last != null) {
                outer.searchRecordCache.delete(last, null);
            }
        }
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
    }
}
