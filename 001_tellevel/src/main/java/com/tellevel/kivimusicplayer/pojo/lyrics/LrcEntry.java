/*
 * Represents one timed lyric line: a start time in milliseconds and its text. It also carries an
 * optional StaticLayout used to draw that text centered. The static parseLrc overloads read
 * LRC-format lyrics from a file, a string or a remote LyricsService lookup. Each overload passes
 * every line to parseLine and sorts the combined result by time. A line holding several time tags
 * yields one entry per tag. init must run before getStaticLayout returns a layout or getTextHeight
 * returns a non-zero height.
 */
package com.tellevel.kivimusicplayer.pojo.lyrics;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.data.lyrics.LyricsService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcEntry implements Comparable<LrcEntry> {
    /**
     * Start time in milliseconds from the beginning of the track, as computed by parseLine.
     */
    private long time;
    private String text;
    /**
     * Stays null until init is called.
     */
    private StaticLayout staticLayout;
    private TextPaint paint;

    public String getText() {
        return text;
    }

    public LrcEntry(long time, String text) {
        this.time = time;
        this.text = text;
    }

    /**
     * @param paint TextPaint
     * @param width desired width
     */
    public void init(TextPaint paint, int width) {
        this.paint = paint;
        // Lays the text out centered within width, with line-spacing multiplier 1, no extra
        // spacing and no font padding. Call init again when the paint or the width changes.
        staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
    }

    public long getTime() {
        return time;
    }

    public StaticLayout getStaticLayout() {
        return staticLayout;
    }

    public float getTextHeight() {
        // Returns 0 before init has been called.
        if (null == paint || null == staticLayout) {
            return 0;
        }

        // The height is estimated as line count times text size, so spacing and padding are
        // ignored. For example, 2 lines at 40px text size give 80.
        return staticLayout.getLineCount() * paint.getTextSize();
    }

    @Override
    public int compareTo(LrcEntry another) {
        // A null argument orders this entry before it.
        if (another == null) {
            return -1;
        } else {
            // Sorts ascending by time. Equal times compare as 0, and Collections.sort is stable,
            // so entries with equal times keep their parse order.
            return (int) (this.time - another.getTime());
        }
    }

    /**
     * parsing lyrics from url
     *
     * @param uri                lyrics url
     * @param dataSourceCallback parsing lyrics callback
     */
    public static void parseLrc(URI uri, final Callback<List<LrcEntry>> dataSourceCallback) {
        // A null uri does nothing, and the callback is never called.
        if (uri != null) {
            QueryParams pojo = new QueryParams();
            // The URI string is carried to LyricsService in the table-name field of QueryParams.
            pojo.setTableName(uri.toString());

            LyricsService service = new LyricsService();
            service.queryOne(new Callback<Lyrics>() {
                @Override
                public void onSuccess(Lyrics entity, String... extras) {
                    // Parses the fetched lyric text with the String overload. The list passed on
                    // is null when that text is empty.
                    List<LrcEntry> lrcEntries = parseLrc(entity.getLrc().getLyric());

                    if (null != dataSourceCallback) {
                        dataSourceCallback.onSuccess(lrcEntries);
                    }
                }

                @Override
                public void onFailure(String errorMessage, int responseCode) {
                    if (null != dataSourceCallback) {
                        dataSourceCallback.onFailure(errorMessage, responseCode);
                    }
                }
            }, pojo, Lyrics.class);
        }
    }

    /**
     * parsing lyrics from file
     *
     * @param file lyrics file
     * @return lyrics entry list
     */
    public static List<LrcEntry> parseLrc(File file) {
        // Returns null when the file is null or does not exist. Returns an empty list when the
        // file has no timed lines.
        List<LrcEntry> lrcEntries = null;

        if (null != file && file.exists()) {
            lrcEntries = new ArrayList<>();

            try {
                // The file is decoded as UTF-8.
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    List<LrcEntry> timeList = parseLine(line);
                    if (timeList != null && !timeList.isEmpty()) {
                        lrcEntries.addAll(timeList);
                    }
                }
                br.close();
            } catch (IOException e) {
                // On a read error, the entries parsed before the error are still sorted and
                // returned.
                e.printStackTrace();
            }

            Collections.sort(lrcEntries);
        }

        return lrcEntries;
    }

    /**
     * parsing lyrics from lyrics text
     *
     * @param lrcText 歌词文本
     * @return 歌词列表
     */
    public static List<LrcEntry> parseLrc(String lrcText) {
        List<LrcEntry> lrcEntries = null;

        // Returns null for null or empty text.
        if (!TextUtils.isEmpty(lrcText)) {
            lrcEntries = new ArrayList<>();

            // Splits on \n only. A trailing \r on a line is removed later by the trim in
            // parseLine.
            String[] array = lrcText.split("\\n");
            for (String line : array) {
                List<LrcEntry> timeList = parseLine(line);
                if (timeList != null && !timeList.isEmpty()) {
                    lrcEntries.addAll(timeList);
                }
            }

            Collections.sort(lrcEntries);
        }
        return lrcEntries;
    }

    private static List<LrcEntry> parseLine(String line) {
        List<LrcEntry> result = null;

        // Returns null for an empty line and for any line that does not match the pattern below.
        if (!TextUtils.isEmpty(line)) {
            line = line.trim();

            // A line must start with one or more [mm:ss.f] tags and have at least one character of
            // text after them. A line with only tags, or with non-numeric tags such as metadata,
            // does not match. For "[00:12.50][01:30.00]Hello", group 1 holds both tags and group 3
            // is "Hello".
            Pattern pattern = Pattern.compile("((\\[\\d\\d:\\d\\d\\.\\d+\\])+)(.+)");
            Matcher matcher = pattern.matcher(line);

            if (matcher.matches()) {
                String time = matcher.group(1);
                String text = matcher.group(3);

                result = new ArrayList<>();

                // Each tag in the time prefix produces its own entry with the same text, so the
                // example above yields entries at 12500 and 90000.
                Pattern pattern1 = Pattern.compile("\\[(\\d\\d):(\\d\\d)\\.(\\d+)\\]");
                Matcher matcher1 = pattern1.matcher(time);

                while (matcher1.find()) {
                    long min = Long.parseLong(matcher1.group(1));
                    long sec = Long.parseLong(matcher1.group(2));
                    // Appending "00" and keeping three characters turns ".5" into 500 ms, ".05"
                    // into 50 ms and ".3456" into 345 ms.
                    long mil = Long.parseLong((matcher1.group(3) + "00").substring(0, 3));

                    // The fraction digits are read as a fraction of a second, padded or cut to
                    // three digits: [01:02.345] gives 60000 + 2000 + 345 = 62345.
                    long timeStr = min * 60 * 1000 + sec * 1000 + mil;
                    result.add(new LrcEntry(timeStr, text));
                }
            }
        }
        return result;
    }
}
