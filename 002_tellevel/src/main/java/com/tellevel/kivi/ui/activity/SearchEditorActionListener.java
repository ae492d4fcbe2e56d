/*
 * Starts a search with the search box text when the keyboard's search action fires; any other
 * editor action is ignored.
 */
package com.tellevel.kivi.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final MusicSearchActivity activity;

    SearchEditorActionListener(MusicSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        switch (actionId)
        {
            case EditorInfo.IME_ACTION_SEARCH:
            {
                String keyword = activity.searchView.getText().toString();
                activity.search(keyword, true);
            }
            break;
            default:
                break;
        }
        // Returning false reports the action as not consumed, so the framework still applies its
        // default handling, even after a search has started.
        return false;
    }
}
