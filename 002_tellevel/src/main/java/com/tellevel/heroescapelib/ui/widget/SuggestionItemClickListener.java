/*
 * Handles a tap on a suggestion row: puts the row's text in the search field with the cursor at
 * its end, reports the matching SearchSuggestion to the view's listener if one is set, and closes
 * the popup.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.SearchSuggestion;

import java.util.List;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final HeroSearchView searchView;
    /**
     * The list showSuggestions filled the adapter from, so a row position indexes both.
     */
    final List suggestions;

    SuggestionItemClickListener(HeroSearchView searchView, List suggestions) {
        this.searchView = searchView;
        this.suggestions = suggestions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        searchView.programmaticChange = true;
        searchView.etSearch.setText(searchView.suggestionArrayAdapter.getItem(position));
        Selection.setSelection(searchView.etSearch.getText(), searchView.etSearch.length());
        if (searchView.suggestionItemClickListener != null) {
            Logger.debug(HeroSearchView.TAG,"suggestionList.get(position):"+
                    ((SearchSuggestion)suggestions.get(position)).getSuggestion());
            searchView.suggestionItemClickListener.onSuggestionItemClick((SearchSuggestion) suggestions.get(position));
        }
        // Dismissing runs PopupDismissListener, which clears suggestionPopup.
        searchView.suggestionPopup.dismiss();
    }
}
