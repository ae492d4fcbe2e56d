/*
 * Volley error handler for one request of an AbstractDataSource: it drops the request key from the
 * owner's pending requests, logs the message and shows a network-error toast. It then reports the
 * failure to the callback and passes the error, URL and elapsed time to the owner's
 * sendReportEvent. The toast appears for every error, while LoggingErrorListener shows it only
 * when no HTTP response came back.
 */
package com.tellevel.heroescapelib.datasource;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.Logger;

class DefaultErrorListener implements Response.ErrorListener {
    final AbstractDataSource owner;
    final String requestKey;
    final Callback callback;
    final long startTime;
    final String url;

    DefaultErrorListener(AbstractDataSource owner, String requestKey, com.tellevel.heroescapelib.datasource.Callback callback, long startTime, String url) {
        this.owner = owner;
        this.requestKey = requestKey;
        this.callback = callback;
        this.startTime = startTime;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.pendingRequests.remove(requestKey);
        Logger.error(AbstractDataSource.TAG, error.getMessage());
        Toast.makeText(AppContext.getInstance().context,AppContext.getInstance().context.getString(R.string.net_work_error),Toast.LENGTH_SHORT).show();
        if (callback != null) {
            String errMessage = error == null ? "" : error.getMessage();
            // A missing networkResponse gives 0; a reply with status 404 gives 404.
            int finalErrCode = error == null || error.networkResponse == null ? 0 : error.networkResponse.statusCode;
            callback.onFailure(errMessage, finalErrCode);
        }

        // Elapsed milliseconds since the startTime given by the caller; for example, a request
        // started 1200 ms earlier reports 1200.
        long requestTime=System.currentTimeMillis()-startTime;
        owner.sendReportEvent(error,this.url,requestTime);
    }
}
