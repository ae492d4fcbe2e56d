/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StreamingService {
    private final int serviceId;
    private final String name;

    StreamingService(int serviceId, String name) {
        this.serviceId = serviceId;
        this.name = name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public SearchQueryHandlerFactory getSearchQHFactory() {
        return new SearchQueryHandlerFactory();
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor(this);
    }

    @Override
    public String toString() {
        return serviceId + ":" + name;
    }

    // ---- what the stand-in uses to reach the pages ----

    /** A youtube.com page under the base URL, e.g. page("/watch?v=" + id). */
    public String page(String pathAndQuery) {
        return NewPipe.getBaseUrl() + pathAndQuery;
    }

    /** Downloads a youtube.com page with pbj=1 and reads its JSON (alone, or from "var ytInitial... = {...};"). */
    public JSONObject fetchPage(String url) throws IOException {
        if (!url.matches(".*[?&]pbj=1(&.*)?")) url += (url.contains("?") ? "&" : "?") + "pbj=1";
        String text = fetch(url);
        if (text.startsWith("<")) {
            int start = text.indexOf('{', Math.max(0, text.indexOf("var ytInitial")));
            int end = text.lastIndexOf('}');
            if (start < 0 || end < start) throw new IOException("no page data in " + url);
            text = text.substring(start, end + 1);
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("not JSON from " + url, e);
        }
    }

    /** Downloads a URL as text through the Downloader. */
    public String fetch(String url) throws IOException {
        if (serviceId != ServiceList.YouTube.getServiceId()) throw new IOException(name + " serves no data here");
        return NewPipe.getDownloader().download(url).trim();
    }

    /** The "items" of a list page. */
    public static List<InfoItem> readItems(int serviceId, JSONObject json) {
        List<InfoItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        if (array == null) return items;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) items.add(new org.schabi.newpipe.extractor.stream.StreamInfoItem(serviceId, o));
        }
        return items;
    }

    /** The URL of the next page of a list page, or "" when there is none. */
    public static String nextPageUrl(JSONObject json) {
        String next = json.optString("nextPageUrl", "");
        return "null".equals(next) ? "" : next;
    }

    /** A page of a list: pageUrl (a youtube.com one moved under the base URL), or listUrl with a bare page token. */
    public String pageUrl(String listUrl, String pageUrl) {
        if (pageUrl == null || pageUrl.isEmpty()) return listUrl;
        java.util.regex.Matcher yt = java.util.regex.Pattern.compile("^https?://(www\\.|m\\.)?youtube\\.com").matcher(pageUrl);
        if (yt.find()) return NewPipe.getBaseUrl() + pageUrl.substring(yt.end());
        if (pageUrl.startsWith("http")) return pageUrl;
        return listUrl + (listUrl.contains("?") ? "&" : "?") + "page=" + encode(pageUrl);
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of a query parameter of a URL, or null. */
    public static String queryParameter(String url, String name) {
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) return null;
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** The last path segment of a URL (a channel or kiosk id), without its query. */
    public static String lastPathSegment(String url) {
        String path = url.split("[?#]")[0];
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
