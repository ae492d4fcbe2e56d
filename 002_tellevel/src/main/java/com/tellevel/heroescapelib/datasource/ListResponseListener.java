/*
 * Handles a successful Volley JSON reply to a list request. It frees the request key and lets the
 * owner's checkStatus decide whether the reply counts as success. It then caches the raw JSON,
 * parses the owner's data array into a List of responseType, and passes that list with getOthers'
 * extra data to the callback. If this completes, or an exception other than the fastjson one is
 * caught, it sends a success event with the elapsed-time bucket.
 */
package com.tellevel.heroescapelib.datasource;

import com.android.volley.Response;
import com.tellevel.analytics.event.Event;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.heroescapelib.device.Logger;

import java.util.List;

import org.json.JSONObject;

class ListResponseListener implements Response.Listener {

    final AbstractDataSource owner;
    final String requestKey;
    final Callback callback;
    final Class responseType;
    final long startTime;
    final String url;

    ListResponseListener(AbstractDataSource owner, String requestKey, com.tellevel.heroescapelib.datasource.Callback callback, Class responseType, long startTime, String url) {
        this.owner = owner;
        this.requestKey = requestKey;
        this.callback = callback;
        this.responseType = responseType;
        this.startTime = startTime;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        // Assumes the request delivers a JSONObject; any other type throws ClassCastException
        // here, before the key is freed.
        deliverSuccess((JSONObject) response);
    }


    public void deliverSuccess(JSONObject response) {

        owner.pendingRequests.remove(requestKey);
        try {
            // A failed status check ends here without reporting the request
            if (!owner.checkStatus(response, callback)) {
                return;
            }
            String result = response.toString();
            Logger.debug(AbstractDataSource.TAG, "response json is:" + result);

            // Caching comes before parsing, so a reply whose data array fails to parse is still
            // cached.
            owner.cacheResponse(result);

            List model = owner.parseArray(owner.getDataArray(response), responseType);
            if (callback != null) {
                callback.onSuccess(model, owner.getOthers(response));
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            // A data array that can't be read fails the request, with no success report.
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
