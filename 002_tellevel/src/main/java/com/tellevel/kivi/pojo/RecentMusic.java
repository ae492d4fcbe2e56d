/*
 * Keeps a copy of a Music together with an updateTime, converting in both directions. The
 * constructor copies the Music's fields in, and createMusic copies them back out to a new Music.
 * createMusic takes its id from the local database record matched by musicId, not from this
 * object. createMusics applies that conversion to a list in order.
 */
package com.tellevel.kivi.pojo;

import com.tellevel.kivimusicplayer.datasource.MusicDbSource;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.ArrayList;
import java.util.List;

public class RecentMusic extends Music {

    private long updateTime;

    /**
     * The id is copied here, while updateTime stays 0 until setUpdateTime is called.
     */
    public RecentMusic(Music music) {
        this.setId(music.getId());
        this.setMusicId(music.getMusicId());
        this.setTitle(music.getTitle());
        this.setDisplayName(music.getDisplayName());

        this.setArtist(music.getArtist());
        this.setAlbum(music.getAlbum());
        this.setLyricsUrl(music.getLyricsUrl());
        this.setPath(music.getPath());
        this.setDuration(music.getDuration());
        this.setSize(music.getSize());
        this.setFavorite(music.isFavorite());
        this.setFormatType(music.getFormatType());
        this.setPathType(music.getPathType());

        this.setMusicType(music.getMusicType());
        this.setStreams(music.getStreams());
        this.setStreams(music.getStreams());
    }

    /**
     * Runs a MusicDbSource lookup on each call, so createMusics makes one query per item. The
     * first id found for the musicId is used, and -1 if there is none.
     */
    public Music createMusic() {
        Music music = new Music();
        music.setMusicId(this.getMusicId());
        music.setTitle(this.getTitle());
        music.setDisplayName(this.getDisplayName());

        music.setArtist(this.getArtist());
        music.setAlbum(this.getAlbum());
        music.setLyricsUrl(this.getLyricsUrl());
        music.setPath(this.getPath());
        music.setDuration(this.getDuration());
        music.setSize(this.getSize());
        music.setFavorite(this.isFavorite());
        music.setFormatType(this.getFormatType());
        music.setPathType(this.getPathType());

        music.setMusicType(this.getMusicType());
        music.setStreams(this.getStreams());
        music.setStreams(this.getStreams());
        List<Integer> ids = new MusicDbSource().findIdsByMusicId(this.getMusicId());
        if (ids != null && ids.size() > 0) music.setId(ids.get(0));
        else music.setId(-1);
        return music;
    }

    /**
     * recentMusics must be non-null; the output list has the same order and size.
     */
    public static List<Music> createMusics(List<RecentMusic> recentMusics) {
        List<Music> musics = new ArrayList<>();
        for (RecentMusic recentMusic : recentMusics) {
            musics.add(recentMusic.createMusic());
        }
        return musics;
    }

    public RecentMusic() {
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Values are concatenated without quotes, so a null field prints as null; 'name' and
     * 'displayName' both come from getDisplayName.
     */
    @Override
    public String toString() {
        String str = "{";
        str = str + "'name':" + this.getDisplayName() + ",";
        str = str + "'displayName':" + this.getDisplayName() + ",";
        str = str + "'album':" + this.getAlbum() + ",";
        str = str + "'artist':" + this.getArtist() + ",";
        str = str + "'lyricsUrl':" + this.getLyricsUrl() + ",";
        str = str + "'musicId':" + this.getMusicId() + ",";
        str = str + "'title':" + this.getTitle() + ",";
        str = str + "'updateTime':" + this.getUpdateTime() + ",";
        str = str + "'id':" + this.getId();
        str = str + "}";
        return str;
    }
}
