package com.tellevel.heroescapelib.datasource;

import com.android.volley.Response;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.heroescapelib.device.Logger;

import org.json.JSONObject;

/**
 * 主要针对json的处理
 * <p/>
 */
class JsonObjectListener implements Response.Listener {

    final AbstractDataSource requester;
    final Callback callback;
    final String requestKey;
    final Class clazz;
    final long startTime;
    final String statKey;

    JsonObjectListener(AbstractDataSource requester, Callback callback, String requestKey, Class clazz, long startTime, String statKey) {
        this.requester = requester;
        this.callback = callback;
        this.requestKey = requestKey;
        this.clazz = clazz;
        this.startTime = startTime;
        this.statKey = statKey;
    }

    @Override
    public void onResponse(Object response) {
        handleJson((JSONObject) response);
    }

    public void handleJson(JSONObject object) {
        // The key is freed first, so a rejected or unreadable answer does not stay pending.
        requester.pendingRequests.remove(requestKey);
        try {
            // A false result returns at once: nothing is cached, and the timing report is skipped.
            if (!requester.checkStatus(object, callback))
                return;

            String unwrap = object.toString();
            Logger.debug(AbstractDataSource.TAG, "response json is:" + unwrap);

            // The whole response text is cached before unwrapping, so the cache holds the full
            // object, not only the unwrapped data.
            requester.cacheResponse(unwrap);

            JSONObject jsonObject = requester.parseData(object);
            // convertToPojo must yield an HttpPojo. Any other type throws ClassCastException,
            // which is caught below and fails the request.
            HttpPojo pojo = (HttpPojo) requester.parseObject(jsonObject, clazz);
            if (callback != null) {
                callback.onSuccess(pojo, requester.getOthers(object));
            }
        } catch (com.alibaba.fastjson.JSONException | ClassCastException e) {
            // A data object that can't be read fails the request, with no success report.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage(), -1);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long e = System.currentTimeMillis() - startTime;
        EventTracker.send(ReportBuilder.getInstance().buildHttpRequest(statKey, e, true, "success"));
    }
}
