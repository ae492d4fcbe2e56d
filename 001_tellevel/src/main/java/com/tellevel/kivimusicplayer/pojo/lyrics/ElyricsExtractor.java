/*
 * Looks up lyrics for one song on a web lyrics site and delivers them as a list of LrcEntry
 * objects. The singer and song names are set through the chained setters, and extractLyrics builds
 * a page URL from them. It queues a Volley string request and parses the HTML reply with Jsoup.
 * Every direct text node of the single element with id inlyr becomes one entry with time 0. The
 * request is kept in a field so cancel() can abort it, and each new extraction cancels the
 * previous one first.
 */
package com.tellevel.kivimusicplayer.pojo.lyrics;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class ElyricsExtractor {

    private static final String TAG = ElyricsExtractor.class.getSimpleName();

    private String singerName;
    private String songName;

    /**
     * The most recent request. extractLyrics replaces it, and cancel() reads it. It stays null
     * until the first extraction passes the name checks.
     */
    private StringRequest stringRequest;

    /**
     * Returns this so both setters can be chained before calling extractLyrics.
     */
    public ElyricsExtractor setSingerName(String singerName) {
        this.singerName = singerName;
        return this;
    }

    public ElyricsExtractor setSongName(String songName) {
        this.songName = songName;
        return this;
    }

    /**
     * parsing and extracting lyrics
     *
     * @param dataSourceCallback getting lyrics callback
     */
    public void extractLyrics(final Callback<List<LrcEntry>> dataSourceCallback) {
        // An empty singer or song name is only logged, and the callback is never invoked, so a
        // caller waiting on it gets no answer.
        if (TextUtils.isEmpty(singerName)) {
            Logger.error(TAG, "singerName can not be empty");
        } else if (TextUtils.isEmpty(songName)) {
            Logger.error(TAG, "songName can not be empty");
        } else {
            // Cancels any earlier request so only the latest lookup delivers to its callback.
            // Volley does not deliver responses for cancelled requests.
            cancel();
            // Spaces become hyphens and the fields are overwritten. For example, "Ab Cd" becomes
            // "Ab-Cd".
            singerName = singerName.replace(" ", "-");
            songName = songName.replace(" ", "-");

            final String host = "https://www.elyrics.net/read/"
                    + singerName.substring(0, 1) + "/" + singerName + "-lyrics/" + songName + "-lyrics.html?ref=lyte";
            Logger.debug(TAG, host);

            stringRequest = new StringRequest(host, new Response.Listener<String>() {
                @Override
                public void onResponse(String text) {
                    // The first pattern removes the literal character sequence backslash, r,
                    // backslash, n. The second then removes every backslash that is left, before
                    // the text is parsed as HTML.
                    text = text.replaceAll("\\\\r\\\\n", "");
                    text = text.replaceAll("\\\\", "");
                    Document doc = Jsoup.parse(text);
                    Elements inLyr = doc.select("#inlyr");
                    // Only exactly one #inlyr match counts as found. Zero or several matches are
                    // reported as "not found" with code 400.
                    if (null != inLyr && inLyr.size() == 1) {
                        Element element = inLyr.get(0);
                        // textNodes() returns only the element's direct text children. Text inside
                        // nested tags is skipped, and each direct text run becomes one entry.
                        List<TextNode> inLyrContent = element.textNodes();
                        List<LrcEntry> lrcEntries = new ArrayList<>();
                        for (TextNode e : inLyrContent) {
                            String decode = e.text();
                            // The page carries no timestamps, so every entry gets time 0.
                            lrcEntries.add(new LrcEntry(0, decode));
                        }

                        if (null != dataSourceCallback) {
                            dataSourceCallback.onSuccess(lrcEntries);
                        }
                    } else {
                        Logger.info(TAG, "no inlyr");
                        if (null != dataSourceCallback) {
                            dataSourceCallback.onFailure("not found", 400);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, whether network or HTTP, is reported as "unknown" with
                    // code 500.
                    if (null != dataSourceCallback) {
                        dataSourceCallback.onFailure("unknown", 500);
                    }
                }
            });

            // The queue comes from the shared holder, built with the application context.
            RequestQueue requestQueue = RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().context);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Does nothing when no request has been created yet.
     */
    public void cancel() {
        if (null != stringRequest) {
            stringRequest.cancel();
        }
    }
}
