/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor.stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.StreamingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds stream info by fetching the watch page for the video id, taken from the URL's v parameter
 * or else its last path segment, and reading the player JSON: muxed formats become video streams
 * and audio-typed adaptive formats become audio streams. Other adaptive entries are dropped, so
 * unlike the NewPipe extractor it fills no video-only streams and no metadata beyond the title.
 */
public class StreamInfo extends Info {
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();

    private StreamInfo(int serviceId, String url, JSONObject player) {
        super(serviceId, url, player.optJSONObject("videoDetails") == null ? ""
                : player.optJSONObject("videoDetails").optString("title", ""));
        JSONObject data = player.optJSONObject("streamingData");
        if (data == null) return;
        JSONArray muxed = data.optJSONArray("formats");
        for (int i = 0; muxed != null && i < muxed.length(); i++) {
            JSONObject f = muxed.optJSONObject(i);
            videoStreams.add(new VideoStream(f.optString("url"), videoFormat(f), resolution(f), false));
        }
        JSONArray adaptive = data.optJSONArray("adaptiveFormats");
        for (int i = 0; adaptive != null && i < adaptive.length(); i++) {
            JSONObject f = adaptive.optJSONObject(i);
            if (f.optString("mimeType").startsWith("audio/")) {
                audioStreams.add(new AudioStream(f.optString("url"), audioFormat(f), averageBitrate(f)));
            }
        }
    }

    /** url is a watch page URL; its v parameter names the video. */
    public static StreamInfo getInfo(StreamingService service, String url) throws IOException {
        String videoId = StreamingService.queryParameter(url, "v");
        if (videoId == null) videoId = StreamingService.lastPathSegment(url);
        return new StreamInfo(service.getServiceId(), url, service.fetchPage(service.page("/watch?v=" + StreamingService.encode(videoId))));
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    // YouTube's audio itags: format and nominal kbit/s
    private static MediaFormat audioFormat(JSONObject f) {
        switch (f.optInt("itag")) {
            case 139: case 140: case 141: return MediaFormat.M4A;
            case 171: case 172: return MediaFormat.WEBMA;
            case 249: case 250: case 251: return MediaFormat.OPUS;
        }
        String mime = f.optString("mimeType");
        if (mime.startsWith("audio/mp4")) return MediaFormat.M4A;
        if (mime.startsWith("audio/webm")) return mime.contains("opus") ? MediaFormat.OPUS : MediaFormat.WEBMA;
        if (mime.startsWith("audio/mpeg")) return MediaFormat.MP3;
        return null;
    }

    private static int averageBitrate(JSONObject f) {
        switch (f.optInt("itag")) {
            case 139: return 48;
            case 140: case 171: return 128;
            case 141: case 172: return 256;
            case 249: return 50;
            case 250: return 70;
            case 251: return 160;
        }
        return f.optInt("bitrate", -1000) / 1000;
    }

    // YouTube's muxed video itags: format and resolution
    private static MediaFormat videoFormat(JSONObject f) {
        switch (f.optInt("itag")) {
            case 17: case 36: return MediaFormat.v3GPP;
            case 18: case 22: return MediaFormat.MPEG_4;
            case 43: return MediaFormat.WEBM;
        }
        String mime = f.optString("mimeType");
        if (mime.startsWith("video/mp4")) return MediaFormat.MPEG_4;
        if (mime.startsWith("video/webm")) return MediaFormat.WEBM;
        if (mime.startsWith("video/3gpp")) return MediaFormat.v3GPP;
        return null;
    }

    private static String resolution(JSONObject f) {
        switch (f.optInt("itag")) {
            case 17: return "144p";
            case 36: return "240p";
            case 18: case 43: return "360p";
            case 22: return "720p";
        }
        return f.optString("qualityLabel", "");
    }
}
