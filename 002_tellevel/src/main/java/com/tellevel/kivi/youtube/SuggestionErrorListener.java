/*
 * Handles a failed suggestion request. It drops the request's tag from the owner's pending list,
 * logs the error and, when a callback was given, passes on the error message and HTTP status code.
 * The code stays -1 when Volley got no network response at all.
 */
package com.tellevel.kivi.youtube;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;

class SuggestionErrorListener implements Response.ErrorListener {
    final SearchSuggestionRequest owner;
    final String requestTag;
    final Callback callback;

    SuggestionErrorListener(SearchSuggestionRequest searchSuggestionRequest, String tag, Callback suggestionCallback) {
        owner = searchSuggestionRequest;
        requestTag = tag;
        callback = suggestionCallback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.pendingRequestTags.remove(requestTag);
        Logger.error(SearchSuggestionRequest.TAG, volleyError.getMessage());
        if (callback != null) {
            String cause = "";
            if (volleyError != null) {
                cause = volleyError.getMessage();
            }
            int errorCode = -1;
            if (volleyError != null && volleyError.networkResponse != null) {
                errorCode = volleyError.networkResponse.statusCode;
            }
            callback.onFailure(cause, errorCode);
        }
    }
}
