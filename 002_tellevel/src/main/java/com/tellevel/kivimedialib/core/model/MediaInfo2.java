package com.tellevel.kivimedialib.core.model;

import android.media.MediaMetadataRetriever;

import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.kivimedialib.core.parser.MediaInfoParser;
import com.tellevel.kivimedialib.core.pojo.KiviMediaMusic;

import java.io.File;

/**
 * Plain metadata holder. With the no-arg constructor, strings stay null and duration stays 0 until
 * set.
 */
public class MediaInfo2 {
    private String title;
    private String path;
    private String album;
    private String artist;
    private int duration;
    private String mimeType;

    public MediaInfo2() {
        // empty
    }

    /**
     * duration is the last argument, after mimeType, which differs from the field order.
     */
    public MediaInfo2(String title, String path, String album, String artist, String mimeType, int duration) {
        this.title = title;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Length of the file in milliseconds, read from its metadata; 0 when it can't be read.
     */
    public static int getDuration(File file) {
        return MediaInfoParser.toInt(MediaInfoParser.readMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * Rotation of the video track in degrees (0, 90, 180 or 270); 0 when none is recorded.
     */
    public static int getRotation(File file) {
        return MediaInfoParser.toInt(MediaInfoParser.readMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /**
     * Path, length and file name of a video file, as the local video list shows them.
     */
    public static VideoInfo getVideoInfo(File file) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPath(file.getPath());
        videoInfo.setDuration(getDuration(file));
        videoInfo.setDisplayName(file.getName());
        return videoInfo;
    }

    public static KiviMediaMusic getMusicInfo(File file) {
        return parse(file);
    }

    /**
     * The file's tags as a KiviMediaMusic, duration in milliseconds. A file that can't be read
     * throws.
     */
    public static KiviMediaMusic parse(File file) {
        MediaInfo2 info = MediaInfoParser.parse(file);
        // MediaInfoParser fills the fields by position: path holds the display name, album the
        // artist, artist the album and mimeType the file path.
        return new KiviMediaMusic(info.getTitle(), info.getPath(), info.getAlbum(), info.getArtist(),
                info.getMimeType(), info.getDuration());
    }
}
