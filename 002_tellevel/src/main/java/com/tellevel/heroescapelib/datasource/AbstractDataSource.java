/*
 * Every call follows the same order. It builds the target URL and, for writes, a form map, and
 * turns them into a request key. The call is dropped if that key is already pending. Otherwise it
 * sends a Volley request tagged with the key, passing the source, key, callback and start time to
 * its listeners. GET URLs carry the where-map as query parameters. Object writes turn the object
 * into form fields through fastjson, and the params writes post the where-map. pendingRequests is
 * shared by all threads and is read and changed under its own lock, and cancel and cancelAll work
 * from its keys.
 */
package com.tellevel.heroescapelib.datasource;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.report.ReportBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * HTTP 数据源（Volley）。读取用 GET，参数取自 QueryParams 的 where 条件；写入用表单 POST，
 * 表单字段取自对象本身。QueryParams 的 tableName 不为空时作为完整的请求地址，否则用 url。
 * <p/>
 * 响应格式：{"code":200,"msg":"...","datas":...}。code 不是 200 时回调 onFailure(msg, code)；
 * 列表取 datas 数组，单个对象取 datas 对象。子类可以改写 checkStatus、parseData、getDataArray、
 * getOthers、parseArray、parseList 来适配别的格式。
 */
public abstract class AbstractDataSource<T> extends AbstractDataRequest<T> {

    static final String TAG = AbstractDataSource.class.getSimpleName();

    /**
     * 默认请求地址
     */
    protected String url;

    /**
     * 是否允许 Volley 缓存响应
     */
    protected boolean cacheEnabled = true;

    /**
     * datas 只含一项时为 true：datas 是数组时取第一项作为对象
     */
    protected boolean singleItem = false;

    /**
     * 正在进行的请求，同一个请求未返回前不会重复发出
     */
    final Set<String> pendingRequests = Collections.synchronizedSet(new HashSet<String>());

    //----------------------------------------------------------------------------读取

    @Override
    public void queryList(Callback<List<T>> callback, QueryParams params, Class<T> clazz) {
        String requestUrl = buildGetUrl(params);
        if (requestUrl == null) {
            if (callback != null)
                callback.onFailure("url is empty", -1);
            return;
        }
        // The full URL, query included, is the key, so a second identical query sent while the
        // first is pending is dropped without calling its callback.
        String requestKey = requestUrl;
        if (!addPending(requestKey))
            return;
        long startTime = System.currentTimeMillis();
        // Lists use ListResponseListener with LoggingErrorListener, while queryOne below uses a
        // different listener pair.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                new ListResponseListener(this, requestKey, callback, clazz, startTime, requestUrl),
                new LoggingErrorListener(this, requestKey, callback, startTime, requestUrl));
        send(request, requestKey);
    }

    @Override
    public void queryOne(Callback<T> callback, QueryParams params, Class<T> clazz) {
        String requestUrl = buildGetUrl(params);
        if (requestUrl == null) {
            if (callback != null)
                callback.onFailure("url is empty", -1);
            return;
        }
        String requestKey = requestUrl;
        if (!addPending(requestKey))
            return;
        long startTime = System.currentTimeMillis();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                new JsonObjectListener(this, callback, requestKey, clazz, startTime, requestUrl),
                new ErrorResponseListener(this, requestKey, callback, startTime, requestUrl));
        send(request, requestKey);
    }

    //----------------------------------------------------------------------------写入

    /**
     * 提交对象，成功时回调的是提交的对象
     */
    @Override
    public void insert(T obj, Callback<T> callback) {
        // Object writes always go to url; QueryParams plays no part here.
        if (TextUtils.isEmpty(url)) {
            if (callback != null)
                callback.onFailure("url is empty", -1);
            return;
        }
        Map<String, String> form = toForm(obj);
        // The key is the URL followed by the form map's string form, for example url + "{name=a}",
        // so an identical write still pending is dropped.
        String requestKey = url + form;
        if (!addPending(requestKey))
            return;
        long startTime = System.currentTimeMillis();
        FormStringRequest request = new FormStringRequest(this, Request.Method.POST, url,
                new StringResponseListener(this, callback, requestKey, obj, startTime, url),
                new ToastErrorListener(this, requestKey, callback, startTime, url), form);
        send(request, requestKey);
    }

    @Override
    public void update(T obj, Callback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null)
                callback.onFailure("url is empty", -1);
            return;
        }
        Map<String, String> form = toForm(obj);
        String requestKey = url + form;
        if (!addPending(requestKey))
            return;
        long startTime = System.currentTimeMillis();
        // Unlike insert, update uses FormStringRequestAlt and DefaultErrorListener.
        FormStringRequestAlt request = new FormStringRequestAlt(this, Request.Method.POST, url,
                new StringResponseListener(this, callback, requestKey, obj, startTime, url),
                new DefaultErrorListener(this, requestKey, callback, startTime, url), form);
        send(request, requestKey);
    }

    /**
     * 接口没有删除对象的请求
     */
    @Override
    public void delete(T obj, Callback<T> callback) {
    }

    /**
     * 以 where 条件为表单提交，成功时回调 null
     */
    @Override
    public void insertByParams(QueryParams params, Callback<T> callback) {
        postParams(params, callback);
    }

    @Override
    public void updateByParams(QueryParams params, Callback<T> callback) {
        postParams(params, callback);
    }

    @Override
    public void deleteByParams(QueryParams params, Callback<T> callback) {
        postParams(params, callback);
    }

    private void postParams(QueryParams params, Callback<T> callback) {
        // tableName overrides url here by the same rule as buildGetUrl.
        String requestUrl = params != null && !TextUtils.isEmpty(params.getTableName()) ? params.getTableName() : url;
        if (TextUtils.isEmpty(requestUrl)) {
            if (callback != null)
                callback.onFailure("url is empty", -1);
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.getWhereMap().entrySet()) {
                // Values go through String.valueOf, so a null where-value is posted as the text
                // "null".
                form.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String requestKey = requestUrl + form;
        if (!addPending(requestKey))
            return;
        long startTime = System.currentTimeMillis();
        FormStringRequest request = new FormStringRequest(this, Request.Method.POST, requestUrl,
                new JsonStringListener(this, callback, requestKey, null, startTime, requestUrl),
                new ToastErrorListener(this, requestKey, callback, startTime, requestUrl), form);
        send(request, requestKey);
    }

    //----------------------------------------------------------------------------取消

    @Override
    public void cancel(String tag) {
        // Cancels Volley requests tagged with this key and frees the key so the same request can
        // be sent again.
        RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext()).cancelAll(tag);
        synchronized (pendingRequests) {
            pendingRequests.remove(tag);
        }
    }

    @Override
    public void cancelAll() {
        List<String> tags;
        synchronized (pendingRequests) {
            // Copied under the lock because cancel removes keys from the set, which would break
            // iteration over the set itself.
            tags = new ArrayList<String>(pendingRequests);
        }
        for (String tag : tags) {
            cancel(tag);
        }
    }

    //----------------------------------------------------------------------------响应处理

    /**
     * 检查响应状态，失败时回调 onFailure 并返回 false
     */
    protected boolean checkStatus(JSONObject root, Callback callback) {
        // A response without a code falls back to HttpStatus.NONE, and any code other than OK
        // calls onFailure with the response's msg.
        int code = root.optInt("code", BaseResult.Status.HttpStatus.NONE);
        if (code == BaseResult.Status.HttpStatus.OK)
            return true;
        String msg = root.optString("msg");
        Logger.warn(TAG, "code:" + code + " msg:" + msg);
        if (callback != null)
            callback.onFailure(msg, code);
        return false;
    }

    /**
     * 取出单个对象的数据
     */
    protected JSONObject parseData(JSONObject root) {
        // An object datas is returned as is. An array is used only when singleItem is set, and
        // then its first element, which is null for an empty array. Anything else gives null.
        Object data = root.opt("datas");
        if (data instanceof JSONArray && singleItem)
            return ((JSONArray) data).optJSONObject(0);
        if (data instanceof JSONObject)
            return (JSONObject) data;
        return null;
    }

    /**
     * 取出列表数据
     */
    protected JSONArray getDataArray(JSONObject root) {
        // A missing or non-array datas gives null, which parseArray passes on as a null list.
        return root.optJSONArray("datas");
    }

    /**
     * 随结果一起回调的其他字段（如下一页的标记），默认没有
     */
    protected String[] getOthers(JSONObject root) {
        return null;
    }

    protected T parseObject(JSONObject data, Class<T> clazz) {
        // Null data yields a null result instead of being handed to the parser.
        return data == null ? null : parseObject(data.toString(), clazz);
    }

    protected T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    protected List<T> parseArray(JSONArray array, Class<T> clazz) {
        return array == null ? null : parseList(array.toString(), clazz);
    }

    protected List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * 收到完整的响应文本，子类可以缓存它
     */
    protected void cacheResponse(String json) {
    }

    /**
     * 上报失败的请求
     */
    void sendReportEvent(VolleyError error, String url, long requestTime) {
        // With a network response the status code is put in front, so an error with no message
        // reads, for example, "404 null".
        String info = error == null ? "" : String.valueOf(error.getMessage());
        if (error != null && error.networkResponse != null)
            info = error.networkResponse.statusCode + " " + info;
        EventTracker.send(ReportBuilder.getInstance().buildHttpRequest(url, requestTime, false, info));
    }

    //----------------------------------------------------------------------------工具

    private String buildGetUrl(QueryParams params) {
        String requestUrl = params != null && !TextUtils.isEmpty(params.getTableName()) ? params.getTableName() : url;
        if (TextUtils.isEmpty(requestUrl))
            return null;
        if (params == null || params.getWhereMap().isEmpty())
            return requestUrl;
        // appendQueryParameter encodes each key and value and keeps any query already in the URL.
        Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
        for (Map.Entry<String, Object> entry : params.getWhereMap().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    private Map<String, String> toForm(T obj) {
        Map<String, String> form = new HashMap<String, String>();
        if (obj == null)
            return form;
        // A bean serializes to a fastjson JSONObject, which is a Map; null fields are left out,
        // and a result that is not a Map gives an empty form.
        Object json = JSON.toJSON(obj);
        if (json instanceof Map) {
            for (Object entry : ((Map) json).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (e.getValue() != null)
                    form.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return form;
    }

    private boolean addPending(String requestKey) {
        // The check and the add share one lock, so two threads sending the same key cannot both
        // get through.
        synchronized (pendingRequests) {
            if (pendingRequests.contains(requestKey)) {
                Logger.debug(TAG, "request is pending:" + requestKey);
                return false;
            }
            pendingRequests.add(requestKey);
            return true;
        }
    }

    private void send(Request request, String requestKey) {
        Logger.debug(TAG, "start a http request! url:" + request.getUrl());
        // The tag equals the pending key, which is what lets cancel(tag) find this request in the
        // queue.
        request.setTag(requestKey);
        request.setShouldCache(cacheEnabled);
        RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext()).add(request);
    }
}
