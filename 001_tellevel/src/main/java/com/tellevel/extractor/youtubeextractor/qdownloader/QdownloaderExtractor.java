/*
 * Gets download links for a YouTube video by requesting a download web page with the URL-encoded
 * watch URL and scraping its HTML with jsoup. startExtract builds the page address, fetchPage
 * creates a Volley GET whose success callback parses the page, and sendRequest queues it with a 10
 * s timeout and no retries. The first table in the download section is read as video rows and the
 * second as audio rows. Each row's label is mapped through formatForLabel to a FormatRegistry
 * entry, and its link is stored under that format's itag in one map handed to the listener.
 */
package com.tellevel.extractor.youtubeextractor.qdownloader;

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

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Parses the download links of a YouTube video from the qdownloader.net page.
 */

public class QdownloaderExtractor implements Extractor {

    private static final String TAG = QdownloaderExtractor.class.getSimpleName();

    static String getTag() {
        return TAG;
    }

    @Override
    public void startExtract(String videoKey, YoutubeExtractListener listener) {
        // The watch URL is encoded so it can sit as a query value inside the page address.
        String url = "https://www.youtube.com/watch?v=" + videoKey;
        url = StringUtils.urlEncode(url);
        Map<String, String> params = new HashMap<>();
        fetchPage(videoKey, "https://qdownloader.net/download?video=" + url, listener);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean interrupt) {

    }

    @Override
    public boolean isExtractCancelled() {
        return false;
    }

    private void fetchPage(final String videoKey, String url, final YoutubeExtractListener listener) {
        // One map per fetch, filled by both row parsers and handed to the listener as is.
        final SparseArray<ExtractedStream> extractedStreamSparseArray = new SparseArray<ExtractedStream>();

        StringRequest queryVideoRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                Logger.debug(getTag(), "response:" + response);
                Document doc = org.jsoup.Jsoup.parse(response);
                // Table order on the page decides the roles: index 0 is taken as video and index 1
                // as audio, so at least two matching tables are needed.
                Elements eles = doc.select("#dlSection > div > div > table");
                if (eles != null && eles.size() > 1) {
                    Element videoELements = eles.get(0);
                    Element audioELements = eles.get(1);

                    // Rows with unknown labels are dropped, so the listener can still receive an
                    // empty map here.
                    parseAudioRows(audioELements, extractedStreamSparseArray);
                    parseVideoRows(videoELements, extractedStreamSparseArray);
                    //程序运行到这里,也不一定标识加载成功了
                    if (listener != null) {
                        listener.onUrisExtracted(videoKey, "", extractedStreamSparseArray);
                    }

                } else {
                    Logger.info(getTag(), "No musics founded!");
                    if (listener != null) {
                        // Code 0 is used both for a page without the tables and for a request
                        // error.
                        listener.onExtractFailed("No musics founded!", 0);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info(getTag(), "request failed:" + error);
                if (listener != null) {
                    listener.onExtractFailed(String.valueOf(error), 0);
                }
            }
        });
        // An empty Map array is passed, so sendRequest logs no parameters.
        sendRequest(url, queryVideoRequest, new Map[0]);
    }

    /**
     * Only the first map in params is read, and only to log its entries; the request itself is
     * sent unchanged. Each request is tagged with the current time in milliseconds, so two
     * requests started in the same millisecond share a tag.
     */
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
        int socketTimeout = 10000;
        // A 10000 ms timeout with zero retries sends a slow or failed response straight to the
        // error listener.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        request.setTag(tag);
        // The queue is obtained from RequestQueueHolder with the application's context.
        RequestQueue requestQueue = RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext());
        requestQueue.add(request);
    }

    /**
     * Each row needs at least four cells: label, extension, size and a cell whose anchor holds the
     * link. Rows with fewer cells are skipped, and only the first cell's text chooses the format.
     */
    private void parseVideoRows(Element container, SparseArray<ExtractedStream> extractedStreamSparseArray) {
        Elements trs = container.select("tbody > tr");
        for (int i = 0; i < trs.size(); i++) {
            Element tr = trs.get(i);
            Elements tds = tr.select("td");
            if (tds.size() < 4) {
                Logger.debug(getTag(), "not valid tr");
                continue;
            }
            String  resolution = tds.get(0).text();
            String extension = tds.get(1).text();
            String size = tds.get(2).text();
            // On a selection, attr returns the first anchor's href, or an empty string when the
            // cell has no anchor, and that empty link is stored as is.
            String href = tds.get(3).select("a").attr("href");
            Format fmt = formatForLabel(resolution, true);
            if (fmt != null) {
                ExtractedStream stream = new ExtractedStream(fmt, href);
                // put replaces any earlier row that mapped to the same itag, so the last such row
                // wins.
                extractedStreamSparseArray.put(fmt.getItag(), stream);
                Logger.debug(getTag(), "href:" + href);
            }

        }
    }

    /**
     * Uses the same cell layout as the video rows, with the first cell read as a quality label
     * such as 128k.
     */
    private boolean parseAudioRows(Element container, SparseArray<ExtractedStream> extractedStreamSparseArray) {
        Elements trs = container.select("tbody > tr");
        for (int i = 0; i < trs.size(); i++) {
            Element tr = trs.get(i);
            Elements tds = tr.select("td");
            if (tds.size() < 4) {
                Logger.debug(getTag(), "not valid tr");
                continue;
            }
            String  quality = tds.get(0).text();
            String format = tds.get(1).text();
            String size = tds.get(2).text();
            String href = tds.get(3).select("a").attr("href");
            Format fmt = formatForLabel(quality, false);
            if (fmt != null) {
                ExtractedStream stream = new ExtractedStream(fmt, href);
                extractedStreamSparseArray.put(fmt.getItag(), stream);
                Logger.debug(getTag(), "href:" + href);
            }

        }
        return false;
    }


    /**
     * Labels are matched exactly and case-sensitively; for example, video 360p gives key 134 and
     * audio 64k gives key 250, while 1080p or 128K give null and the row is skipped.
     */
    private Format formatForLabel(String label, boolean video) {
        if (video) {
            if ("720p".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(298);
            } else if ("360p".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(134);
            } else if ("240p".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(133);
            } else if ("144p".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(160);
            }
            return null;
        } else {
            if ("128k".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(171);
            } else if ("160k".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(251);
            } else if ("64k".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(250);
            } else if ("48k".equals(label)) {
                return FormatRegistry.FORMAT_MAP.get(249);
            }
            return null;
        }


    }


}
