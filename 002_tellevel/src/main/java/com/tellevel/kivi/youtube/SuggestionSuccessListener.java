/*
 * Handles a successful suggestion response. It removes the request's tag from the owner's pending
 * list, parses the XML through SearchSuggestionRequest.parseSuggestions and hands the list to the
 * callback. A null parse result becomes onFailure with code -1, while an empty list is still a
 * success.
 */
package com.tellevel.kivi.youtube;

import com.android.volley.Response;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.SearchSuggestion;

import java.util.List;

class SuggestionSuccessListener implements Response.Listener<String>{
    final SearchSuggestionRequest owner;
    final String requestTag;
    final Callback callback;

    SuggestionSuccessListener(SearchSuggestionRequest searchSuggestionRequest, String tag, Callback suggestionCallback) {
        owner = searchSuggestionRequest;
        requestTag = tag;
        callback = suggestionCallback;
    }

    @Override
    public void onResponse(String string) {
        handleResponse(string);
    }

    public void handleResponse(String response) {
        owner.pendingRequestTags.remove(requestTag);
        Logger.debug(SearchSuggestionRequest.TAG, "response xml is:" + response);

        try {
            List<SearchSuggestion> suggestionList = owner.parseSuggestions(response);
            if (callback != null) {
                if (suggestionList == null) {
                    callback.onFailure("failed to parse suggestions", -1);
                } else {
                    callback.onSuccess(suggestionList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
