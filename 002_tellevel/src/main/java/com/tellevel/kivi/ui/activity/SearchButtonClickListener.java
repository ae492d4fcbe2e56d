/*
 * Runs a search for whatever text is in the activity's search box when the button is clicked.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener
{
    final MusicSearchActivity activity;

    SearchButtonClickListener(MusicSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        String keyword = activity.searchView.getText().toString();
        activity.search(keyword, true);
    }
}
