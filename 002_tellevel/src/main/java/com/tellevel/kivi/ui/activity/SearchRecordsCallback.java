/*
 * Shows loaded search records in the history grid and keeps the same list as activity.history,
 * which SearchRecordClickListener indexes by tapped position.
 */
package com.tellevel.kivi.ui.activity;

import android.widget.GridView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.SearchRecord;
import com.tellevel.kivi.ui.adapter.SearchRecordAdapter;

import java.util.List;

class SearchRecordsCallback implements Callback
{
    final GridView gridView;
    final MusicSearchActivity activity;

    SearchRecordsCallback(MusicSearchActivity activity, GridView gridView)
    {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public void onSuccess(Object result, String... params)
    {
        showRecords((List<SearchRecord>) result, params);
    }

    public void showRecords(List<SearchRecord> result, String... params)
    {
        SearchRecordAdapter adapter = new SearchRecordAdapter(result, activity);
        // A fresh adapter replaces the grid's previous one on each success.
        gridView.setAdapter(adapter);
        activity.history = result;
    }

    /**
     * On failure the grid and history keep their earlier values.
     */
    @Override
    public void onFailure(String errorMessage, int statusCode)
    {

    }
}
