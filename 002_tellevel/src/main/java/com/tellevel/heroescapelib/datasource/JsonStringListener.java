package com.tellevel.heroescapelib.datasource;

import com.android.volley.Response;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.heroescapelib.device.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的普通回调
 * <p/>
 */
class JsonStringListener implements Response.Listener {

    final AbstractDataSource requester;
    final Callback callback;
    final String requestKey;
    final HttpPojo pojo;
    final long startTime;
    final String statKey;

    JsonStringListener(AbstractDataSource requester, Callback callback, String requestKey, HttpPojo pojo, long startTime, String statKey) {
        this.requester = requester;
        this.callback = callback;
        this.requestKey = requestKey;
        this.pojo = pojo;
        this.startTime = startTime;
        this.statKey = statKey;
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((String) response);
    }

    public void parseResponse(String response) {
        Logger.debug(AbstractDataSource.TAG, "response:" + response);
        // The key is freed first, so a rejected or unreadable answer does not stay pending.
        requester.pendingRequests.remove(requestKey);
        try {
            JSONObject object = new JSONObject(response);
            // A false result returns from the method, so the timing report below is skipped.
            if (!requester.checkStatus(object, callback))
                return;

            // Delivers the HttpPojo given at construction; the response is used only to validate
            // and to extract extras.
            if (callback != null)
                callback.onSuccess(pojo, requester.getOthers(new JSONObject(response)));
        } catch (JSONException e) {
            // A body that is not JSON fails the request, with no success report.
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(e.getMessage(), -1);
            return;
        } catch (Exception e) {
            // An exception from the callback is swallowed here, and the timing report below still
            // runs.
            e.printStackTrace();
        }

        long e = System.currentTimeMillis() - startTime;
        EventTracker.send(ReportBuilder.getInstance().buildHttpRequest(statKey, e, true, "success"));
    }
}
