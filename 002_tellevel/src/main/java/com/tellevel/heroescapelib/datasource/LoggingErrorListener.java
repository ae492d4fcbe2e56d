/*
 * Volley error handler that frees the request key and logs the error, adding the HTTP status when
 * the server answered. The network-error toast is shown only when no response came back. It then
 * gives the callback the message and status, 0 without a response, and passes the error, URL and
 * elapsed time to the owner's sendReportEvent.
 */
package com.tellevel.heroescapelib.datasource;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.Logger;

class LoggingErrorListener implements Response.ErrorListener {
    final AbstractDataSource owner;
    final String requestKey;
    final Callback callback;
    final long startTime;
    final String url;

    LoggingErrorListener(AbstractDataSource owner, String requestKey, com.tellevel.heroescapelib.datasource.Callback callback, long startTime,String url) {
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
        // Stays 0 when no response arrived; a reply with status 500 logs
        // "onErrorResponse->statusCode:500".
        int statusCode=0;
        if (error.networkResponse!=null){
             statusCode=error.networkResponse.statusCode;
            Logger.error(AbstractDataSource.TAG,"onErrorResponse->statusCode:"+statusCode);
        }else{
            // No response at all: tell the user the network failed
            Toast.makeText(AppContext.getInstance().context,AppContext.getInstance().context.getString(R.string.net_work_error),Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            String errMessage = error == null ? "" : error.getMessage();
            // Derived the same way as statusCode above, so the callback and the log agree.
            int finalErrCode = error == null || error.networkResponse == null ? 0 : error.networkResponse.statusCode;
            callback.onFailure(errMessage, finalErrCode);
        }

        // Milliseconds since the caller's startTime, sent for both answered and unanswered
        // failures.
        long requestTime=System.currentTimeMillis()-startTime;
        owner.sendReportEvent(error,this.url,requestTime);


    }

}
