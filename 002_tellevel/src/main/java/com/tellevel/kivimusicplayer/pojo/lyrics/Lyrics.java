/*
 * Holds lyrics as two LrcItem wrappers, lrc and tlyric, each carrying one lyric string. Both start
 * null until they are set.
 */
package com.tellevel.kivimusicplayer.pojo.lyrics;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public class Lyrics extends HttpPojo {
    private LrcItem lrc;
    private LrcItem tlyric;

    public LrcItem getLrc() {
        return lrc;
    }

    public void setLrc(LrcItem lrc) {
        this.lrc = lrc;
    }

    public LrcItem getTlyric() {
        return tlyric;
    }

    public void setTlyric(LrcItem tlyric) {
        this.tlyric = tlyric;
    }

    /**
     * Wraps one block of lyric text, so each lyric set is its own nullable object.
     */
    public static class LrcItem {
        private String lyric;

        public String getLyric() {
            return lyric;
        }

        public void setLyric(String lyric) {
            this.lyric = lyric;
        }
    }
}
