/*
 * Describes one extracted stream as a row of the "stream" table through the litesuits ORM
 * annotations, and as a Serializable value that can be passed whole. Its setters fill it from
 * extractor output, and it is compared and hashed by URL alone. Its audio check reads only the
 * picture height.
 */
package com.tellevel.kivimusicplayer.pojo;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One extracted stream of a remote music: its URL and the format details of the extractor. A
 * stream without a picture height (audio bitrate only) is an audio stream; two streams are the same
 * when their URLs are.
 */
@Table("stream")
public class Stream implements Serializable {

    /**
     * The database assigns this on insert, and equals and hashCode ignore it, so two saved rows
     * with the same URL still compare equal.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    /**
     * This is the only field that equality and hashing read, so the format fields may differ
     * between equal streams.
     */
    private String url;
    private String aCodec;
    private String vCodec;
    private int audioBitrate;
    private String ext;
    private boolean dashContainer;
    private int fps;
    private int height;
    private boolean hlsContent;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setaCodec(String aCodec) {
        this.aCodec = aCodec;
    }

    public void setvCodec(String vCodec) {
        this.vCodec = vCodec;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isDashContainer() {
        return dashContainer;
    }

    public void setDashContainer(boolean dashContainer) {
        this.dashContainer = dashContainer;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHlsContent(boolean hlsContent) {
        this.hlsContent = hlsContent;
    }

    /**
     * A height that was never set stays 0, so such a stream counts as audio, and so does a
     * negative one. A height of 720 returns false.
     */
    public boolean isAudio() {
        return height <= 0;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null URLs as equal, so two streams without a URL are equal.
        // A subclass instance can also match here.
        if (o instanceof Stream) {
            return TextUtils.equals(url, ((Stream) o).url);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null URL hashes to 0, which keeps this consistent with equals, where null URLs are
        // equal.
        return url == null ? 0 : url.hashCode();
    }
}
