/*
 * Receives the reply to one HeroSearchView's suggestion request and passes it, as a list of
 * SearchSuggestion, to showSuggestions.
 */
package com.tellevel.heroescapelib.ui.widget;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.SearchSuggestion;

import java.util.List;

class SuggestionCallback implements Callback {
    final HeroSearchView searchView;

    SuggestionCallback(HeroSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onSuccess(Object data, String[] requestedClasses) {
        // Data arrives as Object; requestSuggestions asked for SearchSuggestion, so it is cast to
        // that list type here.
        handleSuggestions((List<SearchSuggestion>) data, requestedClasses);
    }

    @Override
    public void onFailure(String errorMessage, int errorCode) {

    }

    public void handleSuggestions(List<SearchSuggestion> searchSuggestions, String... requestedClasses) {
        Logger.debug(HeroSearchView.TAG, "searchSuggestions:" + searchSuggestions.size());
        searchView.showSuggestions(searchSuggestions);
    }

}
