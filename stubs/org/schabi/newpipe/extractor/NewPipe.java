/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central): it fetches
   the youtube.com pages the app asks about (search, watch, playlist, channel, trending) over HTTP
   through the Downloader handed to init() (a plain HttpURLConnection one when none was), asking
   for their JSON alone with pbj=1 (an HTML page with "var ytInitial... = {...};" is read too), as
   the project's stand-in server serves them. Base URL: setBaseUrl() or -Dnewpipe.baseUrl, default
   https://www.youtube.com (the host the app names). Endpoints and fields read:
   /results?search_query=Q, /playlist?list=ID, /channel/ID, /feed/trending (each &page=N)
       -> {"name"?,"items":[{"url","title","thumbnail","lengthSeconds"}],"nextPageUrl": URL or ""}
   /watch?v=ID -> {"videoDetails":{"title"},"streamingData":{"formats":[F],"adaptiveFormats":[F]}},
       F = {"itag","url","mimeType","bitrate","qualityLabel"}; formats are the muxed video streams,
       adaptiveFormats with an audio/ mimeType the audio streams (format and kbit/s by itag as
       YouTube numbers them, else from mimeType and bitrate).
   Suggestions: https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=Q -> [Q,["text",...]].
   Only YouTube (service 0) serves data. */
package org.schabi.newpipe.extractor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NewPipe {
    private static Downloader downloader;
    private static String baseUrl;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        if (downloader == null) downloader = new Downloader() {
            @Override
            public String download(String siteUrl) throws IOException {
                // The app's server setting (-Dkivi.server=BASE, see heroescapelib ServerSetting): the page is
                // read from BASE/<host>/<path> on this machine.
                String base = System.getProperty("kivi.server", "").trim().replaceAll("/+$", "");
                String url = base.isEmpty() || siteUrl.startsWith(base + "/") || siteUrl.matches("https?://(127\\.0\\.0\\.1|localhost)([:/?].*)?")
                        ? siteUrl : base + "/" + siteUrl.substring(siteUrl.indexOf("://") + 3);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                try {
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + siteUrl);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    return out.toString("UTF-8");
                } finally {
                    conn.disconnect();
                }
            }
        };
        return downloader;
    }

    /** Where the YouTube data is fetched from, instead of https://www.youtube.com. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        String b = baseUrl != null ? baseUrl : System.getProperty("newpipe.baseUrl", "https://www.youtube.com");
        return b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
    }

    public static StreamingService getService(int serviceId) {
        for (StreamingService s : ServiceList.all()) {
            if (s.getServiceId() == serviceId) return s;
        }
        throw new IllegalArgumentException("no service with id " + serviceId);
    }
}
