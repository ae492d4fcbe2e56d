/*
 * Handles a failed network request for the data source. It first removes the request key from the
 * requester's pending map, then shows a network-error toast and logs the error. It passes the
 * message and status code to the callback, if there is one, and finally reports how long the
 * request took.
 */
package com.tellevel.heroescapelib.datasource;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.Logger;

/**
 * 网络请求的错误回调
 * <p/>
 */
class ErrorResponseListener implements Response.ErrorListener {

    final AbstractDataSource requester;
    final String requestKey;
    final Callback callback;
    final long startTime;
    final String statKey;

    ErrorResponseListener(AbstractDataSource requester, String requestKey, Callback callback, long startTime, String statKey) {
        this.requester = requester;
        this.requestKey = requestKey;
        this.callback = callback;
        this.startTime = startTime;
        this.statKey = statKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        requester.pendingRequests.remove(requestKey);
        Toast.makeText(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
        Logger.error(AbstractDataSource.TAG, error.getMessage());
        if (callback != null) {
            // The status code is 0 when the error carries no network response, and the message is
            // empty only when the error itself is null.
            callback.onFailure(error == null ? "" : error.getMessage(), error == null || error.networkResponse == null ? 0 : error.networkResponse.statusCode);
        }

        // Elapsed milliseconds since the request started, reported under statKey together with the
        // error.
        long e = System.currentTimeMillis() - startTime;
        requester.sendReportEvent(error, statKey, e);
    }
}
