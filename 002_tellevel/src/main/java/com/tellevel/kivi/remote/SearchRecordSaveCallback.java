package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.SearchRecord;

class SearchRecordSaveCallback implements Callback{
    final MusicSearchRepository outer;
    final SearchRecord record;

    SearchRecordSaveCallback(MusicSearchRepository o, SearchRecord r) {
        outer = o;
        record = r;
    }

    @Override
    public void onSuccess(Object values, String[] messages) {
        onRecordSaved((SearchRecord) values, messages);
    }

    /**
     * value is the stored record whose content matches, or null if none exists.
     */
    public void onRecordSaved(SearchRecord value, String... messages) {
        if (value != null) {
            // A repeated search adds no second row; the new time moves the record to the top of
            // the newest-first history.
            value.setUpdateTime(System.currentTimeMillis());
            outer.searchRecordCache.update(value, null);
        } else {
            // The check runs before inserting. With 20 records stored, the 21st save calls
            // trimSearchRecords first.
            if (outer.searchRecordCache.count(SearchRecord.class) >= 20L) {
                outer.trimSearchRecords();
            }
            // updateTime drives the newest-first order used by loadSearchRecords.
            record.setUpdateTime(System.currentTimeMillis());
            outer.searchRecordCache.insert(record, null);
        }
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
    }
}
