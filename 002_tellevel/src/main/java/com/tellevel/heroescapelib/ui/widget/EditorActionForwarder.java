/*
 * Wraps the search field's editor-action listener so that a keyboard search action first closes
 * HeroSearchView's open suggestion popup and then reaches the caller's listener, if one was given.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionForwarder implements TextView.OnEditorActionListener {
    final HeroSearchView searchView;
    final TextView.OnEditorActionListener delegate;

    EditorActionForwarder(HeroSearchView searchView, TextView.OnEditorActionListener editorActionListener) {
        this.searchView = searchView;
        this.delegate = editorActionListener;
    }

    //Adding additional commands when click in search button
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && searchView.suggestionPopup != null && searchView.suggestionPopup.isShowing())
            searchView.suggestionPopup.dismiss();
        if (delegate != null)
            delegate.onEditorAction(v, actionId, event);
        // Returning false, whatever the delegate returned, leaves the action unconsumed so the
        // default handling still runs.
        return false;
    }
}
