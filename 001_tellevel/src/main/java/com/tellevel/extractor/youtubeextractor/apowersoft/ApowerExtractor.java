/*
 * Fetches audio stream URLs for a video from a remote JSON API through Volley. startExtract
 * encodes the watch URL into a query parameter; fetchMetadata builds a JsonObjectRequest whose
 * success handler reads data.formats into ApowerMediaData entries. Only entries whose format_id is
 * a FormatRegistry itag with an audio codec and a positive bitrate are kept and reported, keyed by
 * itag. JSON errors and network errors both reach the listener as failures with code 0. The
 * request is kept in a field for cancelExtract; sendRequest sets its timeout and retry policy and
 * queues it.
 */
package com.tellevel.extractor.youtubeextractor.apowersoft;

import android.util.Base64;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tellevel.extractor.youtubeextractor.ExtractedStream;
import com.tellevel.extractor.youtubeextractor.Extractor;
import com.tellevel.extractor.youtubeextractor.Format;
import com.tellevel.extractor.youtubeextractor.FormatRegistry;
import com.tellevel.extractor.youtubeextractor.YoutubeExtractListener;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.device.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApowerExtractor implements Extractor {
    private static final String tag = ApowerExtractor.class.getSimpleName();
    /**
     * Each startExtract replaces this, so cancelExtract reaches only the latest request.
     */
    private JsonObjectRequest request;

    static String getTag(){
        return tag;
    }

    @Override
    public void startExtract(String videoId, YoutubeExtractListener listener) {
        String videoUrl = "https://www.youtube.com/watch?v=" + videoId;
        try {
            // The watch URL is Base64-encoded without line breaks and then URL-encoded so it
            // travels as one query value; if UTF-8 were rejected, the raw URL would be used.
            videoUrl = URLEncoder.encode(Base64.encodeToString(videoUrl.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String postUrl = "https://api.videograbber.net/api/video?uri=" + videoUrl;
        Map<String, String> params = new HashMap<>();
        fetchMetadata(videoId, postUrl, listener);

    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean forceCancel) {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public boolean isExtractCancelled() {
        return false;
    }

    private void onFormatsParsed(SparseArray<ExtractedStream> formats) {

    }

    private void fetchMetadata(final String videoId, String url, final YoutubeExtractListener listener) {
        request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }

            public void parseResponse(JSONObject response) {
                Logger.debug(ApowerExtractor.getTag(),"response:" + response);
                try {
                    // getJSONObject throws JSONException when "data" is missing or not an object,
                    // which lands in the catch below and is reported as a failure.
                    if (response == null || response.getJSONObject("data") == null) {
                        if (listener != null) {
                            listener.onExtractFailed("music not found", 0);
                            return;
                        }
                    }
                    JSONArray formats = response.getJSONObject("data").getJSONArray("formats");
                    if (formats == null) {
                        if (listener != null) {
                            listener.onExtractFailed("music not found", 0);
                            return;
                        }
                    }
                    // fastjson maps each format object onto ApowerMediaData by property name.
                    List<ApowerMediaData> datas = JSON.parseArray(formats.toString(), ApowerMediaData.class);
                    SparseArray<ExtractedStream> streams = new SparseArray<>();
                    for (ApowerMediaData data : datas) {
                        // A format_id missing from FORMAT_MAP yields null and the entry is
                        // dropped.
                        Format format = FormatRegistry.FORMAT_MAP.get(data.getFormat_id());
                        if (format != null) {
                            //ignore formats without audio
                            if (format.getAudioCodec() == Format.ACodec.NONE || data.getAbr() <= 0) {
                                continue;
                            }
                            ExtractedStream stream = new ExtractedStream(format, data.getUrl());
                            // append is fastest when itags arrive in increasing order; otherwise
                            // it falls back to put, so a repeated itag keeps the last URL.
                            streams.append(format.getItag(), stream);
                        }
                    }
                    onFormatsParsed(streams);
                    if (listener != null) {
                        // The title is sent as an empty string.
                        listener.onUrisExtracted(videoId, "", streams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onExtractFailed("music not found", 0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, timeouts included, becomes a generic network failure with
                // code 0.
                if (listener != null)
                    listener.onExtractFailed("network error", 0);
            }
        });
        sendRequest(url, request);
    }


    private void sendRequest(String url, Request request, Map<String, String>... params) {
        // The current time in milliseconds serves as the request tag.
        String tag_json_obj = String.valueOf(System.currentTimeMillis());
        Logger.debug(tag, "start a http request! url:" + url);
        // Params are only logged here, not attached to the request.
        if (params != null && params.length > 0) {
            Map<String, String> param = params[0];
            Logger.debug(tag, "params********************************");
            for (String key : param.keySet()) {
                String value = param.get(key);
                Logger.debug(tag, key + ":" + value);
            }
            Logger.debug(tag, "params********************************");
        }
        // A 10 s timeout, zero retries and the default backoff multiplier mean a slow response
        // fails once instead of being repeated.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag_json_obj);
        // Queued on the app-wide queue from RequestQueueHolder; results come back through the
        // listeners set in fetchMetadata.
        RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext()).add(request);
    }
}
