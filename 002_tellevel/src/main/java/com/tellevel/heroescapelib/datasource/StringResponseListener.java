/*
 * Handles a Volley string reply to a request whose success result is supplied up front. The body
 * is parsed as JSON only to run the owner's status check and to extract getOthers data. On success
 * the callback receives the stored data object, not anything taken from the body. A success event
 * with the elapsed-time bucket follows unless the check fails or the body is not JSON.
 */
package com.tellevel.heroescapelib.datasource;

import com.android.volley.Response;
import com.tellevel.analytics.event.Event;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.heroescapelib.device.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class StringResponseListener implements Response.Listener {


    final AbstractDataSource owner;
    final Callback callback;
    final String requestKey;
    /**
     * Passed to onSuccess unchanged; nothing from the reply is written into it.
     */
    final Object data;
    final long startTime;
    final String url;
    StringResponseListener(AbstractDataSource owner, Callback callback, String requestKey, Object data, long startTime, String url) {
        this.owner = owner;
        this.callback = callback;
        this.requestKey = requestKey;
        this.data = data;
        this.startTime = startTime;
        this.url = url;
    }


    @Override
    public void onResponse(Object response) {
        // Assumes the request delivers a String; any other type throws ClassCastException before
        // the key is freed.
        deliverStringResponse((String)response);

    }

    public void deliverStringResponse(String response) {
        Logger.debug(AbstractDataSource.TAG, "response:" + response);
        // The key is freed first, so a rejected or unreadable answer does not stay pending.
        owner.pendingRequests.remove(requestKey);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // On a failed status check nothing more is reported.
            if (!owner.checkStatus(jsonObject, callback)) return;
            if (callback != null) {
                // The body is parsed a second time for getOthers, giving the same content as
                // jsonObject.
                callback.onSuccess(data, owner.getOthers(new JSONObject(response)));
            }
        } catch (JSONException e) {
            // A body that is not JSON fails the request, with no success report.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage(), -1);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long requestTime=System.currentTimeMillis()-startTime;
        Event event = ReportBuilder.getInstance().buildHttpRequest(this.url,requestTime,true,"success");
        EventTracker.send(event);
    }
}
