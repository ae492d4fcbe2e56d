/*
 * Serializable music record that adds album, a numeric music type and a byte size to the fields
 * inherited from MediaInfo. The convenience constructor fills the inherited title, display name,
 * artist, duration and path through their setters.
 */
package com.tellevel.kivimedialib.core.pojo;

import com.tellevel.heroescapelib.pojo.MediaInfo;

import java.io.Serializable;

public class KiviMediaMusic extends MediaInfo implements Serializable {
    private String album;
    /**
     * Read by MusicListAdapter, where type 1 means the cover art is loaded from the music file
     * itself.
     */
    private int musicType;
    /**
     * File size in bytes.
     */
    private int size;

    public KiviMediaMusic() {
    }

    public KiviMediaMusic(String title, String displayName, String artist,
                          String album, String path, int durationInMilliSecond) {
        setTitle(title);
        setDisplayName(displayName);
        setArtist(artist);
        this.album = album;
        setDuration(durationInMilliSecond);
        setPath(path);
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
