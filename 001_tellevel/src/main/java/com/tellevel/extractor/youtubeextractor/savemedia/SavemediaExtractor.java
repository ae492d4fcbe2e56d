/*
 * Gets download links for a YouTube video by fetching a download web page with the encoded watch
 * URL and scraping its HTML with jsoup. loadPage sends a Volley GET and keeps the request in a
 * field, so cancelExtract can cancel it. On success the response is unescaped, the link of one
 * large download button is stored under key 136, and the option table rows go to parseRows.
 * parseRows maps 3gp rows by resolution and collects audio rows for assignFormats. The listener
 * gets the map if it holds at least one entry, otherwise a not-found failure with code 404.
 */
package com.tellevel.extractor.youtubeextractor.savemedia;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellevel.extractor.youtubeextractor.ExtractedStream;
import com.tellevel.extractor.youtubeextractor.Extractor;
import com.tellevel.extractor.youtubeextractor.Format;
import com.tellevel.extractor.youtubeextractor.FormatRegistry;
import com.tellevel.extractor.youtubeextractor.YoutubeExtractListener;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Parses the download links of a YouTube video from the savemedia.website page.
 */
public class SavemediaExtractor implements Extractor {
    /**
     * The last request created by loadPage; a new call replaces it, so cancelExtract only cancels
     * the most recent one.
     */
    private StringRequest request;

    static String getTag() {
        return TAG;
    }

    private static final String TAG = SavemediaExtractor.class.getSimpleName();

    @Override
    public void startExtract(String videoKey, YoutubeExtractListener listener) {
        String url = "https://www.youtube.com/watch?v=" + videoKey;
        url = StringUtils.urlEncode(url);
        // The map is empty, and sendRequest only logs its entries.
        Map<String, String> params = new HashMap<>();
        loadPage(videoKey, "https://savemedia.website?url=" + url, params, listener);
    }


    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean interrupt) {
        if (request != null){
            // After a Volley request is cancelled its response and error listeners are not called,
            // so the extract listener hears nothing further.
            request.cancel();
        }
    }

    @Override
    public boolean isExtractCancelled() {
        return false;
    }

    private void loadPage(final String videoId, String url, Map<String, String> params, final YoutubeExtractListener extractListener) {
        final SparseArray<ExtractedStream> result = new SparseArray<ExtractedStream>();
        request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                // Removes the literal text backslash-r-backslash-n first, then every other
                // backslash, turning escaped markup back into plain HTML. The order matters:
                // removing backslashes first would leave stray rn letters in the text.
                response = response.replaceAll("\\\\r\\\\n", "");
                response = response.replaceAll("\\\\", "");
                Document doc = org.jsoup.Jsoup.parse(response);
                Elements eles = doc.select("#moreOptions > h5 > table > tbody > tr");
                Elements eles2 = doc.select("#main > .alert > div > div > a.btn.btn-lg.btn-danger");
                String href = eles2.attr("href");
                // The button link is stored under key 136 before the table is parsed, and
                // parseRows never writes 136, so the table cannot overwrite it.
                if (!TextUtils.isEmpty(href)) {
                    result.append(136, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(136), href));
                }
                Logger.debug(getTag(), "elements size:" + eles.size());
                parseRows(eles, result);
                // Success needs at least one entry, from either the button or the rows.
                if (result.size() > 0) {
                    if (extractListener != null) {
                        extractListener.onUrisExtracted(videoId, "", result);
                    }
                } else {
                    if (extractListener != null) {
                        extractListener.onExtractFailed("not found", 404);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (extractListener != null) {
                    // Any Volley error, a timeout included, is reported as network error with code
                    // 0.
                    extractListener.onExtractFailed("network error", 0);
                }
            }
        });
        sendRequest(url, request, params);
    }

    private void sendRequest(String url, Request request, Map<String, String>... params) {
        String tag = String.valueOf(System.currentTimeMillis());
        Logger.debug(TAG, "start a http request! url:" + url);
        if (params != null && params.length > 0) {
            Map<String, String> param = params[0];
            Logger.debug(TAG, "params********************************");
            Set<String> keys = param.keySet();
            for (String key : keys) {
                String value = param.get(key);
                Logger.debug(TAG, key + ":" + value);
            }
            Logger.debug(TAG, "params********************************");
        }
        // A 10000 ms socket timeout with zero retries sends a slow response straight to the error
        // listener.
        int socketTimeout = 10000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        // The tag is the current time in milliseconds, so requests started in the same millisecond
        // share it.
        request.setTag(tag);
        RequestQueue requestQueue = RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext());
        requestQueue.add(request);
    }

    /**
     * Each row needs six cells: resolution, a second cell that is not read, extension, bitrate,
     * codec and a link cell. Rows whose codec text contains audio are set aside for assignFormats.
     * Other rows are kept only when they are 3gp at 320x180 or 320x240 (key 36) or at 176x144 (key
     * 17).
     */
    private void parseRows(Elements eles, SparseArray<ExtractedStream> result) {
        List<AudioRow> audioRows = new ArrayList<>();
        for (int i = 0; i < eles.size(); i++) {
            Element ele = eles.get(i);
            Elements tds = ele.select("td");
            if (tds.size() < 6) {
                Logger.debug(TAG, "not valid tr");
                continue;
            }
            String resolution = tds.get(0).text();
            String extension = tds.get(2).text();
            String bitrate = tds.get(3).text();
            String codec = tds.get(4).text();
            String url = tds.get(5).select("a").attr("href");
            // Rows with an empty extension or an empty codec are dropped.
            if (!TextUtils.isEmpty(extension) && !TextUtils.isEmpty(codec)) {
                if (codec.contains("audio")) {
                    audioRows.add(new AudioRow(resolution, extension, bitrate, codec, url));
                } else {
                    if ("3gp".equals(extension)) {
                        if ("320x180".equals(resolution) || "320x240".equals(resolution)) {
                            // Both 320x180 and 320x240 use key 36, so the later of such rows wins.
                            result.put(36, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(36), url));
                        } else if ("176x144".equals(resolution)) {
                            result.put(17, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(17), url));
                        }
                    }
                }
            }
        }

        assignFormats(audioRows, result);
    }

    /**
     * Puts each m4a audio row under key 141, so the last one wins. Then it sorts all audio rows,
     * m4a ones included, by bitrate and gives up to three of them keys 251, 250 and 249; for
     * example, rows at 48k, 160k and 128k sort to 160k, 128k, 48k and get 251, 250 and 249.
     */
    private void assignFormats(List<AudioRow> rows, SparseArray<ExtractedStream> subtitleStreamSparseArray) {
        for (AudioRow row : rows) {
            if (row != null && "m4a".equals(row.extension)) {
                Format fmt = FormatRegistry.FORMAT_MAP.get(141);
                subtitleStreamSparseArray.put(141, new ExtractedStream(fmt, row.url));
            }
        }
        // bubble sort of the rows by the number in their bitrate text, in descending order
        int n = rows.size();
        for (int i = 0; i < n - 1; i++)
            for (int j = 0; j < n - i - 1; j++)
                if (bitrateValue(rows.get(j).bitrate) <= bitrateValue(rows.get(j + 1).bitrate)) {
                    AudioRow temp = rows.get(j);
                    rows.set(j, rows.get(j + 1));
                    rows.set(j + 1, temp);
                }

        // After sorting, the highest bitrate goes to the highest itag: index 0 to 251, index 1 to
        // 250 and index 2 to 249. Rows past the third are not used. With two rows only 250 and 249
        // are filled, and with one row only 249.
        if (rows.size() >= 3) {
            subtitleStreamSparseArray.put(251, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(251), rows.get(0).url));
            subtitleStreamSparseArray.put(250, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(250), rows.get(1).url));
            subtitleStreamSparseArray.put(249, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(249), rows.get(2).url));
        } else if (rows.size() >= 2) {
            subtitleStreamSparseArray.put(250, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(250), rows.get(0).url));
            subtitleStreamSparseArray.put(249, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(249), rows.get(1).url));
        } else if (rows.size() >= 1) {
            subtitleStreamSparseArray.put(249, new ExtractedStream(FormatRegistry.FORMAT_MAP.get(249), rows.get(0).url));
        }
    }


    /**
     * Reads the first run of digits and ignores the rest: 128 kbps gives 128, 1.5M gives 1, and
     * text without digits gives 0. A digit run beyond the int range wraps around.
     */
    private static int bitrateValue(String text) {
        int value = 0;
        boolean seen = false;
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            if (c >= '0' && c <= '9') {
                value = value * 10 + (c - '0');
                seen = true;
            } else if (seen) {
                break;
            }
        }
        return value;
    }

    /**
     * Holds the cell texts of one audio row; only extension, bitrate and url are read when keys
     * are assigned.
     */
    private class AudioRow {
        public String resolution;
        public String extension;
        public String bitrate;
        public String codec;
        public String url;

        public AudioRow(String resolution, String extension, String bitrate, String codec, String url) {
            this.resolution = resolution;
            this.extension = extension;
            this.bitrate = bitrate;
            this.codec = codec;
            this.url = url;
        }


    }


}
