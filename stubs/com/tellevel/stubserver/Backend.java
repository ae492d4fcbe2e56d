// Stand-in for the app's servers (test/run support, not the app's code): the app's own backend, its
// admin server, the comment and playlist services and the CDN files, answered from the data files
// in stubs/server-data and from what was posted. Used by StubServer.
package com.tellevel.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Backend {
    static final int PAGE = 10;
    /** Bound on everything kept from posts (comments, users, tokens, feedback, reports, playlists). */
    static final int MAX_KEPT = 500;

    final List<Map<String, Object>> singers, genres, musics, trendings;
    final Map<String, Object> config, lyrics;
    private final List<Map<String, Object>> comments;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>(), tokens = new LinkedHashMap<>(),
            playlists = new LinkedHashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>(), reports = new ArrayList<>();
    private long nextCommentId = 1, nextPlaylistId = 1;

    Backend(File dir) throws IOException {
        Map<String, Object> catalog = (Map<String, Object>) load(dir, "catalog.json");
        singers = (List<Map<String, Object>>) catalog.get("singers");
        genres = (List<Map<String, Object>>) catalog.get("genres");
        musics = (List<Map<String, Object>>) catalog.get("musics");
        trendings = (List<Map<String, Object>>) catalog.get("trendings");
        comments = (List<Map<String, Object>>) load(dir, "comments.json");
        config = (Map<String, Object>) load(dir, "config.json");
        lyrics = (Map<String, Object>) load(dir, "lyrics.json");
        for (Map<String, Object> c : comments) nextCommentId = Math.max(nextCommentId, num(c.get("id")) + 1);
    }

    private static Object load(File dir, String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    // ---- small helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? -1 : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static <T> List<T> page(List<T> all, long index, int size) {
        long from = Math.max(0, index) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** The own backend's envelope: code, msg and the payload under "datas". */
    static Map<String, Object> ok(String msg, Object datas) {
        return map("code", 200, "msg", msg, "datas", datas);
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    /** A posted field holding a JSON object (a nested pojo sent as text), or null. */
    static Map<String, Object> obj(String text) {
        try {
            Object o = text == null || !text.trim().startsWith("{") ? null : Json.parse(text);
            return o instanceof Map ? (Map<String, Object>) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String mediaUrl(String videoId, int itag) {
        // "expire" in epoch seconds, six hours ahead, as the app's URL checks read it
        return "https://media.example/" + videoId + "/" + itag + ".wav?expire=" + (System.currentTimeMillis() / 1000 + 6 * 3600);
    }

    // ---- catalog lookups and the shapes the app reads ----

    Map<String, Object> singer(long id) {
        for (Map<String, Object> s : singers) if (num(s.get("id")) == id) return s;
        return null;
    }

    Map<String, Object> music(String videoId) {
        for (Map<String, Object> m : musics) if (m.get("videoId").equals(videoId)) return m;
        return null;
    }

    List<Map<String, Object>> musicsWhere(String key, long value) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : musics) if (num(m.get(key)) == value) l.add(m);
        return l;
    }

    /** Catalog songs whose name and singer hold every word of the query. */
    List<Map<String, Object>> search(String q) {
        List<Map<String, Object>> l = new ArrayList<>();
        String[] words = (q == null ? "" : q.toLowerCase()).trim().split("\\s+");
        for (Map<String, Object> m : musics) {
            String text = (m.get("name") + " " + singer(num(m.get("singerId"))).get("name")).toLowerCase();
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) l.add(m);
        }
        return l;
    }

    /** The songs of a YouTube playlist id: a singer's playlist or a chart's. */
    List<Map<String, Object>> playlistMusics(String playlistId) {
        for (Map<String, Object> s : singers)
            if (s.get("playListId").equals(playlistId)) return musicsWhere("singerId", num(s.get("id")));
        for (Map<String, Object> t : trendings)
            if (t.get("playlistId").equals(playlistId) && num(t.get("type")) == 0) return trendingMusics(t);
        return new ArrayList<>();
    }

    List<Map<String, Object>> trendingMusics(Map<String, Object> t) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object id : (List<Object>) t.get("items")) l.add(music((String) id));
        return l;
    }

    Map<String, Object> singerJson(Map<String, Object> s) {
        Map<String, Object> j = new LinkedHashMap<>(s);
        long id = num(s.get("id"));
        j.put("headImageUrl", "https://cdn.example/img/singer" + id + ".png");
        j.put("bannerUrl", "https://cdn.example/img/singer" + id + "-banner.png");
        j.put("musicCounts", musicsWhere("singerId", id).size());
        j.put("sortInTrending", id);
        return j;
    }

    Map<String, Object> musicJson(Map<String, Object> m, boolean withStreams) {
        String v = (String) m.get("videoId");
        String img = "https://i.ytimg.com/vi/" + v + "/";
        Map<String, Object> j = map("id", m.get("id"), "videoId", v, "name", m.get("name"), "duration", m.get("duration"),
                "singer", singerJson(singer(num(m.get("singerId")))),
                "defulThumbnail", img + "default.jpg", "mediumThumbnail", img + "mqdefault.jpg",
                "hightThumbnail", img + "hqdefault.jpg", "standardThumbnail", img + "sddefault.jpg",
                "maxresThumbnail", img + "maxresdefault.jpg", "lyricsUrl", "https://cdn.example/lyrics/" + v + "/lyrics",
                "sortInSinger", m.get("id"), "sortInGenre", m.get("id"), "sortInTrending", m.get("id"));
        if (withStreams) {
            j.put("audioHighQualityStreamUrl", mediaUrl(v, 251));
            j.put("audioNormalQualityStreamUrl", mediaUrl(v, 140));
            j.put("videoHighQualityStreamUrl", mediaUrl(v, 22));
            j.put("videoMediumQualityStreamUrl", mediaUrl(v, 18));
            j.put("videoLowQualityStreamUrl", mediaUrl(v, 36));
        }
        return j;
    }

    private List<Object> musicsJson(List<Map<String, Object>> l) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : l) out.add(musicJson(m, false));
        return out;
    }

    private Map<String, Object> trendingJson(Map<String, Object> t, boolean preview) {
        Map<String, Object> j = new LinkedHashMap<>(t);
        List<Object> items = new ArrayList<>();
        for (Object id : (List<Object>) t.get("items")) {
            if (preview && items.size() == 4) break;
            items.add(num(t.get("type")) == 0 ? musicJson(music((String) id), false) : singerJson(singer(num(id))));
        }
        j.put("items", items);
        j.put("coverImageUrl", "https://cdn.example/img/trending" + t.get("id") + ".png");
        return j;
    }

    /** A YouTube search result item for a catalog song. */
    Map<String, Object> youtubeItem(Map<String, Object> m, String kind) {
        String v = (String) m.get("videoId");
        Map<String, Object> s = singer(num(m.get("singerId")));
        Map<String, Object> thumbs = new LinkedHashMap<>();
        for (String size : new String[]{"default", "medium", "high", "standard", "maxres"}) {
            String file = size.equals("default") ? "default" : size.equals("medium") ? "mqdefault"
                    : size.equals("high") ? "hqdefault" : size.equals("standard") ? "sddefault" : "maxresdefault";
            thumbs.put(size, map("url", "https://i.ytimg.com/vi/" + v + "/" + file + ".jpg"));
        }
        // Every item gets the same fixed publishedAt and a description made from the song and
        // singer names, unlike YouTube, where both come from the video itself.
        Map<String, Object> snippet = map("publishedAt", "2019-01-01T00:00:00.000Z", "channelId", s.get("channelId"),
                "title", m.get("name"), "description", m.get("name") + " by " + s.get("name"),
                "thumbnails", thumbs, "channelTitle", s.get("name"));
        if (kind.equals("youtube#playlistItem")) {
            snippet.put("resourceId", map("kind", "youtube#video", "videoId", v));
            return map("kind", kind, "id", "PI" + v, "snippet", snippet);
        }
        return map("kind", kind, "id", map("kind", "youtube#video", "videoId", v), "snippet", snippet);
    }

    /** One page of a YouTube-shaped list; page tokens are "P" + offset ("-1" or none = first page). */
    static Map<String, Object> youtubePage(List<?> all, String token, long size) {
        // The token is read as a plain offset into the whole list, so any "P" number reaches any
        // page and a token without "P" restarts at the first page, whereas YouTube rejects a page
        // token it did not issue.
        int from = token != null && token.startsWith("P") ? (int) Math.max(0, num(token.substring(1))) : 0;
        size = size <= 0 ? 5 : Math.min(size, 50);
        int to = (int) Math.min(all.size(), from + size);
        Map<String, Object> j = map("kind", "youtube#listResponse", "pageInfo",
                map("totalResults", all.size(), "resultsPerPage", size),
                "items", from < to ? new ArrayList<Object>(all.subList(from, to)) : new ArrayList<Object>());
        if (to < all.size()) j.put("nextPageToken", "P" + to);
        return j;
    }

    // ---- the own backend's endpoints, keyed by the last two path segments ----

    synchronized Map<String, Object> api(String op, String method, Map<String, String> p) {
        switch (op) {
            case "user/login": {
                Map<String, Object> user = new LinkedHashMap<String, Object>(p);
                keep(users, String.valueOf(p.get("userId")), user);
                return ok("login success", user);
            }
            case "user/logout":
                return ok("ok", null);
            case "singer/getSingers": {
                List<Map<String, Object>> sorted = new ArrayList<>(singers);
                Collections.sort(sorted, (a, b) -> Long.compare(num(a.get("sort")), num(b.get("sort"))));
                long lastSort = num(p.get("lastSort"));
                List<Map<String, Object>> l = new ArrayList<>();
                if (lastSort >= 0) {
                    for (Map<String, Object> s : sorted) if (num(s.get("sort")) > lastSort && l.size() < PAGE) l.add(s);
                } else {
                    l = page(sorted, num(p.get("pageIndex")), PAGE);
                }
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : l) out.add(singerJson(s));
                return ok("ok", out);
            }
            case "music/queryMusicsBySinger":
                return ok("ok", musicsJson(page(musicsWhere("singerId", num(p.get("singerId"))), num(p.get("pageIndex")), PAGE)));
            case "music/queryMusicsByGenre":
                return ok("ok", musicsJson(page(musicsWhere("genreId", num(p.get("genreId"))), num(p.get("pageIndex")), PAGE)));
            case "music/queryMusicInfo": {
                Map<String, Object> m = music(p.get("musicId"));
                return m == null ? fail(404, "music not found") : ok("ok", musicJson(m, true));
            }
            case "music/reportMusicCannotBeExtractedFromYT":
                keep(reports, p);
                return ok("reported", null);
            case "genre/getGenres": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> g : genres) {
                    Map<String, Object> j = new LinkedHashMap<>(g);
                    j.put("coverImageUrl", "https://cdn.example/img/genre" + g.get("id") + ".png");
                    j.put("bannerUrl", "https://cdn.example/img/genre" + g.get("id") + "-banner.png");
                    j.put("musicCounts", musicsWhere("genreId", num(g.get("id"))).size());
                    out.add(j);
                }
                return ok("ok", out);
            }
            case "trending/getTrendingPreviews":
            case "trending/getAllTrendings": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : page(trendings, num(p.get("pageIndex")), PAGE)) out.add(trendingJson(t, true));
                return ok("ok", out);
            }
            case "trending/queryTrendingInfoById": {
                for (Map<String, Object> t : trendings) {
                    if (num(t.get("id")) != num(p.get("id"))) continue;
                    List<Object> items = (List<Object>) trendingJson(t, false).get("items");
                    return ok("ok", page(items, num(p.get("pageIndex")), PAGE));
                }
                return ok("ok", new ArrayList<>());
            }
            case "search/search": {
                // the backend's YouTube search proxy: YouTube-shaped items and nextPageToken
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> m : search(p.get("keywords"))) items.add(youtubeItem(m, "youtube#searchResult"));
                Map<String, Object> j = youtubePage(items, p.get("nextPageToken"), PAGE);
                // unlike YouTube, the proxy always names a next page: past the end it is empty
                if (!j.containsKey("nextPageToken")) j.put("nextPageToken", "P" + items.size());
                j.put("code", 200);
                return j;
            }
            case "config/queryAppConfiguration":
                return ok("ok", config.get("appConfiguration"));
            case "update/queryUpdateInfo":
                return ok("ok", config.get("updateInfo"));
            case "ads/queryAllAdPlacement":
            case "update/queryAdPlacement":
                return ok("ok", config.get("adPlacements"));
            case "feedback/addFeedback":
                keep(feedbacks, p);
                return ok("ok", null);
            case "push/uploadToken":
                keep(tokens, p.containsKey("id") ? p.get("id") : p.get("token"), new LinkedHashMap<String, Object>(p));
                return ok("ok", null);
            default:
                if (op.startsWith("comment/")) return comment(op.substring(8), p);
                if (op.startsWith("playlist/")) return playlist(op.substring(9), method, p);
                return null;
        }
    }

    private static <V> void keep(Map<String, V> store, String key, V value) {
        if (store.size() >= MAX_KEPT && !store.containsKey(key)) store.remove(store.keySet().iterator().next());
        store.put(key, value);
    }

    private static void keep(List<Map<String, String>> store, Map<String, String> value) {
        if (store.size() >= MAX_KEPT) store.remove(0);
        store.add(new LinkedHashMap<>(value));
    }

    // ---- comments ----

    private List<Map<String, Object>> commentsFor(Map<String, String> p) {
        String videoId = p.get("videoId");
        long musicId = num(p.get("musicId"));
        if (musicId > 0 && videoId == null) {
            for (Map<String, Object> m : musics) if (num(m.get("id")) == musicId) videoId = (String) m.get("videoId");
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            boolean match = (videoId == null && musicId <= 0) || (videoId != null && videoId.equals(c.get("videoId")))
                    || (musicId > 0 && num(c.get("musicId")) == musicId);
            if (match) l.add(commentJson(c));
        }
        Collections.sort(l, (a, b) -> Long.compare(num(b.get("createTime")), num(a.get("createTime"))));
        return l;
    }

    private Map<String, Object> commentJson(Map<String, Object> c) {
        Map<String, Object> j = new LinkedHashMap<>(c);
        if (!j.containsKey("havePraised")) j.put("havePraised", false);
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> r : comments) {
            Map<String, Object> to = (Map<String, Object>) r.get("toComment");
            if (to != null && num(to.get("id")) == num(c.get("id"))) replies.add(r);
        }
        j.put("repliesComments", replies);
        return j;
    }

    private static List<Map<String, Object>> wonderful(List<Map<String, Object>> l) {
        List<Map<String, Object>> w = new ArrayList<>();
        for (Map<String, Object> c : l) if (num(c.get("praiseNum")) > 0) w.add(c);
        Collections.sort(w, (a, b) -> Long.compare(num(b.get("praiseNum")), num(a.get("praiseNum"))));
        return w;
    }

    private Map<String, Object> stored(long id) {
        for (Map<String, Object> c : comments) if (num(c.get("id")) == id) return c;
        return null;
    }

    private Map<String, Object> comment(String op, Map<String, String> p) {
        switch (op) {
            case "queryMusicComments": {
                List<Map<String, Object>> all = commentsFor(p), w = wonderful(all);
                return ok("ok", map("allWonderfulCommentCounts", w.size(), "allNewCommentCounts", all.size(),
                        "newestComments", page(all, 0, PAGE), "wonderfulComments", page(w, 0, 5)));
            }
            case "queryComments":
            case "musicComments": {
                // cursor "createTime": a time (older comments follow) or the last comment's id
                List<Map<String, Object>> all = commentsFor(p), l = new ArrayList<>();
                long cursor = num(p.get("createTime"));
                boolean after = cursor < 0;
                for (Map<String, Object> c : all) {
                    if (l.size() == PAGE) break;
                    if (after || (cursor > 100000000000L && num(c.get("createTime")) < cursor)) l.add(c);
                    else if (num(c.get("id")) == cursor) after = true;
                }
                return ok("ok", l);
            }
            case "queryCommentsWithPraiseNum":
                return ok("ok", page(wonderful(commentsFor(p)), num(p.get("pageIndex")), PAGE));
            case "addCommentToMusic": {
                Map<String, Object> music = obj(p.get("music")), user = obj(p.get("user")), to = obj(p.get("toComment"));
                Map<String, Object> c = map("id", nextCommentId++, "content", p.get("content"),
                        "createTime", System.currentTimeMillis(), "praiseNum", 0L);
                String videoId = p.get("videoId");
                if (music != null && videoId == null) videoId = (String) (music.get("musicId") != null ? music.get("musicId") : music.get("videoId"));
                c.put("videoId", videoId);
                c.put("musicId", music != null ? music.get("id") : p.get("musicId"));
                c.put("user", user != null ? user : map("userId", p.get("userId"), "name", p.get("userName")));
                if (to != null && stored(num(to.get("id"))) != null) to = stored(num(to.get("id")));
                if (to != null) c.put("toComment", map("id", to.get("id"), "content", to.get("content"), "user", to.get("user")));
                if (comments.size() >= MAX_KEPT) comments.remove(0);
                comments.add(c);
                // the app reads the new comment's id from msg
                return ok(String.valueOf(c.get("id")), commentJson(c));
            }
            case "praiseComment":
            case "cancelPraiseComment": {
                boolean up = op.equals("praiseComment");
                Map<String, Object> c = stored(num(p.containsKey("commentId") ? p.get("commentId") : p.get("id")));
                if (c == null) return fail(404, "comment not found");
                c.put("praiseNum", Math.max(0, num(c.get("praiseNum")) + (up ? 1 : -1)));
                c.put("havePraised", up);
                return ok("ok", commentJson(c));
            }
            default:
                return null;
        }
    }

    /** YouTube commentThreads built from the same comments. */
    synchronized List<Object> commentThreads(String videoId) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> c : commentsFor(map2("videoId", videoId))) {
            if (c.get("toComment") != null) continue;
            List<Object> replies = new ArrayList<>();
            for (Object r : (List<Object>) c.get("repliesComments")) replies.add(youtubeComment((Map<String, Object>) r));
            // The replies part always carries every reply of the comment, while YouTube fills it
            // only when the request asks for the replies part and may return only some of them.
            items.add(map("kind", "youtube#commentThread", "id", "CT" + c.get("id"),
                    "snippet", map("videoId", videoId, "topLevelComment", youtubeComment(c), "totalReplyCount", replies.size()),
                    "replies", map("comments", replies)));
        }
        return items;
    }

    private static Map<String, String> map2(String k, String v) {
        Map<String, String> m = new LinkedHashMap<>();
        if (v != null) m.put(k, v);
        return m;
    }

    private static Map<String, Object> youtubeComment(Map<String, Object> c) {
        Map<String, Object> u = c.get("user") instanceof Map ? (Map<String, Object>) c.get("user") : map();
        return map("kind", "youtube#comment", "id", "C" + c.get("id"), "snippet", map(
                "authorDisplayName", u.get("name"), "authorProfileImageUrl", u.get("avatarUrl"),
                "textDisplay", c.get("content"), "textOriginal", c.get("content"), "likeCount", num(c.get("praiseNum")),
                "publishedAt", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new java.util.Date(num(c.get("createTime"))))));
    }

    // ---- playlist sync (one URL for list, insert, update and delete) ----

    private static final List<String> PLAYLIST_FIELDS = java.util.Arrays.asList(
            "id", "name", "playingIndex", "musics", "numOfMusics", "type", "playMode");

    private Map<String, Object> playlist(String op, String method, Map<String, String> p) {
        String user = p.get("userId");
        Map<String, Object> pl = p.get("_id") == null ? null : playlists.get(p.get("_id"));
        boolean fields = false;
        for (String f : PLAYLIST_FIELDS) fields |= p.containsKey(f);
        if (op.equals("userPlaylist")) {
            if (method.equals("DELETE") || (!fields && p.containsKey("_id"))) {
                playlists.remove(p.get("_id"));
                return ok("deleted", null);
            }
            if (method.equals("GET") || !fields) {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : playlists.values()) if (user == null || user.equals(x.get("userId"))) l.add(x);
                return ok("ok", l);
            }
            if (pl == null) {
                pl = map("_id", "pl" + nextPlaylistId++, "userId", user, "musics", new ArrayList<>());
                keep(playlists, (String) pl.get("_id"), pl);
            }
            for (String f : PLAYLIST_FIELDS) {
                if (!p.containsKey(f)) continue;
                Object v = p.get(f);
                if (f.equals("musics") && v.toString().trim().startsWith("[")) v = Json.parse(v.toString());
                pl.put(f, v);
            }
            return ok("ok", pl);
        }
        if (pl == null) return fail(404, "playlist not found");
        List<Object> list = pl.get("musics") instanceof List ? (List<Object>) pl.get("musics") : new ArrayList<>();
        pl.put("musics", list);
        if (op.equals("insertMusicIntoPlayList")) {
            Map<String, Object> music = new LinkedHashMap<String, Object>(p);
            music.remove("_id");
            music.remove("userId");
            music.remove("tokenValue");
            if (list.size() < MAX_KEPT) list.add(music);
        } else if (op.equals("removeMusicFromPlayList")) {
            for (int k = list.size() - 1; k >= 0; k--)
                if (list.get(k) instanceof Map && String.valueOf(((Map<String, Object>) list.get(k)).get("musicId")).equals(p.get("musicId")))
                    list.remove(k);
        } else {
            return null;
        }
        pl.put("numOfMusics", list.size());
        return ok("ok", pl);
    }

    /** What was posted, for checks: users, push tokens, feedback, extraction reports, playlists. */
    synchronized Map<String, Object> state() {
        return map("users", new ArrayList<Object>(users.values()), "pushTokens", new ArrayList<Object>(tokens.values()),
                "feedbacks", new ArrayList<Object>(feedbacks), "reports", new ArrayList<Object>(reports),
                "playlists", new ArrayList<Object>(playlists.values()), "comments", comments.size());
    }
}
