/*
 * Volley error handler that, for each failed request, frees its key in the owner's pending
 * requests, logs the message and always shows the network-error toast. It then reports the message
 * and status to the callback, 0 when there is no HTTP response. Finally it sends the error, URL
 * and elapsed time to the owner's sendReportEvent, matching DefaultErrorListener step for step.
 */
package com.tellevel.heroescapelib.datasource;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.Logger;

class ToastErrorListener implements Response.ErrorListener {
    final AbstractDataSource owner;
    final String requestKey;
    final Callback callback;
    final long startTime;
    final String url;

    ToastErrorListener(AbstractDataSource owner, String requestKey, com.tellevel.heroescapelib.datasource.Callback callback, long startTime, String url) {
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
            // A missing networkResponse gives 0; a reply with status 503 gives 503.
            int finalErrCode = error == null || error.networkResponse == null ? 0 : error.networkResponse.statusCode;
            callback.onFailure(errMessage, finalErrCode);
        }

        // Elapsed milliseconds since the startTime handed in by the caller.
        long requestTime=System.currentTimeMillis()-startTime;
        owner.sendReportEvent(error,this.url,requestTime);

    }
}
