package com.tellevel.heroescapelib.datasource;

import com.android.volley.Response;
import com.tellevel.analytics.event.Event;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.heroescapelib.device.Logger;

import org.json.JSONObject;

/**
 * Success listener for string bodies. The body supplies only the status and paging info, and the
 * value passed on success is the data given at construction.
 */
class StringResponseListener implements Response.Listener {


    final AbstractDataSource owner;
    final Callback callback;
    final String requestKey;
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
        deliverStringResponse((String)response);

    }

    public void deliverStringResponse(String response) {
        Logger.debug(AbstractDataSource.TAG, "response:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // On a failed status check the key stays pending and nothing is reported.
            if (!owner.checkStatus(jsonObject, callback)) return;
            // If the body is not valid JSON, the key stays pending, but the success report below
            // still runs.
            owner.pendingRequests.remove(requestKey);
            if (callback != null) {
                callback.onSuccess(data, owner.getOthers(new JSONObject(response)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long requestTime=System.currentTimeMillis()-startTime;
        Event event = ReportBuilder.getInstance().buildHttpRequest(this.url,requestTime,true,"success");
        EventTracker.send(event);
    }
}
