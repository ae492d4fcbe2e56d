/*
 * Repeats a past search when an entry in the history grid is tapped. It fills the search box with
 * the entry's text, focuses the box and searches again.
 */
package com.tellevel.kivi.ui.activity;

import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;

import com.tellevel.kivi.pojo.SearchRecord;

class SearchRecordClickListener implements AdapterView.OnItemClickListener
{
    final MusicSearchActivity activity;

    SearchRecordClickListener(MusicSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes activity.history, which SearchRecordsCallback sets to the same list
        // it gives the grid adapter.
        SearchRecord searchRecord = activity.history.get(position);
        String content = searchRecord.getContent();
        activity.searchView.setText(content);
        activity.searchView.requestFocus();
        // Places the cursor after the last character.
        Selection.setSelection(activity.searchView.getText(), activity.searchView.getTextLength());
        activity.search(content, true);
    }
}
