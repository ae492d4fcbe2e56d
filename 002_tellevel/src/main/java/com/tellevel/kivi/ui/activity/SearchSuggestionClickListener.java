/*
 * Searches for a tapped suggestion's text after moving focus to the search view. Unlike the
 * history path, it does not copy the text into the box.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.pojo.SearchSuggestion;
import com.tellevel.heroescapelib.ui.widget.HeroSearchView;

class SearchSuggestionClickListener implements HeroSearchView.OnSuggestionItemClickListener
{
    final MusicSearchActivity activity;

    SearchSuggestionClickListener(MusicSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuggestionItemClick(SearchSuggestion suggestion)
    {
        activity.searchView.requestFocus();
        activity.search(suggestion.getSuggestion(), true);
    }
}
