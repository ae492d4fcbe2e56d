/*
 * Music models one track and is stored in the "music" table through the LiteOrm annotations. Its
 * static factories build tracks from download tasks or media info, and wrap lists of tracks in a
 * PlayList. Music is itself a MusicPretreatmentHandle, but pretreat only forwards to a separate
 * handle. That handle must be given through setMusicPretreatmentHandle before pretreat is called.
 */
package com.tellevel.kivimusicplayer.pojo;

import android.text.TextUtils;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐的对象模型
 */
@Table("music")
public class Music extends MusicPretreatmentHandle implements Serializable {

    private static final String TAG = Music.class.getSimpleName();

    /**
     * Starts at -1 and is auto-incremented as the primary key; equals compares only this field, so
     * two objects still holding -1 compare equal.
     */
    @NotNull
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id = -1;

    /**
     * Used as the file name appended by getFullPath for local inner tracks, and as the middle
     * segment of the default lyrics address.
     */
    private String musicId = "";
    private String title;
    private String displayName;
    private String artist;
    private String album;
    private String path;
    private String lyricsUrl;

    private int duration;
    private int size;

    private boolean favorite;

    /**
     * Defaults make a new track inner music (0) in audio format (1); pathType defaults to 0, which
     * is PATH_TYPE_REMOTE.
     */
    private int musicType = 0;
    // 是否是Mv
    private int formatType = 1;

    private int pathType;

    /**
     * Delegate that pretreat forwards to; stays null until setMusicPretreatmentHandle is called.
     */
    private MusicPretreatmentHandle musicPretreatmentHandle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Strips every '?' from the stored field itself on each call, so "a?b" is returned and kept as
     * "ab".
     */
    public String getDisplayName() {
        dealName();
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    private void dealName() {
        if (displayName != null) {
            displayName = displayName.replace("?","");
        }
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * When the field is null or empty, a default address is built from a fixed prefix, musicId and
     * "/lyrics", and written back into the field. A later setMusicId therefore no longer changes
     * it.
     */
    public String getLyricsUrl() {
        if (TextUtils.isEmpty(lyricsUrl)) {
            lyricsUrl = "https://s3-us-west-2.amazonaws.com/kivimusic/lyrics/" + musicId + "/" + "lyrics";
        }
        return lyricsUrl;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public String getPath() {
        return path;
    }

    /**
     * 获取完整路径
     */
    public String getFullPath() {
        // Only a local inner track gets "/" + musicId appended: path "/sdcard/kivi" with musicId
        // "a.mp3" gives "/sdcard/kivi/a.mp3". Every other combination returns path unchanged.
        if (pathType == PathType.PATH_TYPE_LOCAL) {
            if (musicType == MusicType.INNER_MUSIC)
                return path + "/" + musicId;
            else if (musicType == MusicType.THIRD_PART_MUSIC)
                return path;
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getFormatType() {
        return formatType;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public int getPathType() {
        return pathType;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    /**
     * Two Music objects are equal exactly when their ids match; any other object falls back to
     * identity equality from the superclass.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if (o instanceof Music) {
                result = (this.id == ((Music) o).id);
            } else {
                result = super.equals(o);
            }
        }
        return result;
    }

    public boolean isMV() {
        return this.formatType == FormatType.FORMAT_TYPE_VEDIO;
    }

    public void setMusicPretreatmentHandle(MusicPretreatmentHandle musicPretreatmentHandle) {
        this.musicPretreatmentHandle = musicPretreatmentHandle;
    }

    /**
     * The music argument is passed through and need not be this object. Throws
     * IllegalStateException when no handle has been set.
     */
    @Override
    public void pretreat(Music music, MusicPretreatmentListener listener) {
        if (musicPretreatmentHandle == null) {
            throw new IllegalStateException("music do not have a musicPretreatmentHandle!");
        } else {
            musicPretreatmentHandle.pretreat(music, listener);
        }
    }

    /**
     * The directory becomes the path and the file name becomes musicId. Because musicType keeps
     * its inner default, getFullPath yields directory + "/" + fileName. The task's storage
     * location is stored as formatType, and the "singerName" extra becomes the artist.
     */
    public static Music createAndMappingMusicByDownloadTask(DownloadTask2 task) {
        Music music = new Music();
        music.setPathType(PathType.PATH_TYPE_LOCAL);
        music.setPath(task.getDirectory());
        music.setAlbum(task.getMediaType());
        music.setDisplayName(task.getTitle());
        music.setMusicId(task.getFileName());
        music.setFormatType(task.getStorageLocation());
        music.setArtist(task.getExtra("singerName"));
        return music;
    }

    /**
     * Creates one Music per task in list order. The index is stored without a range check, and
     * numOfMusics is left unset, although getNumOfMusics reads the list size anyway.
     */
    public static PlayList createAndMappingPlayListByDownloadTask(List<DownloadTask2> taskList, int index) {
        List<Music> musics = new ArrayList<>();
        for (DownloadTask2 task : taskList) {
            musics.add(createAndMappingMusicByDownloadTask(task));
        }
        PlayList playList = new PlayList();
        playList.setMusics(musics);
        playList.setPlayingIndex(index);
        return playList;
    }

    /**
     * Returns null and logs for a null or empty list. Otherwise the playlist holds the given list
     * object itself, so later changes to that list show in the playlist.
     */
    public static PlayList mappingToPlayList(List<Music> musics, int index) {
        PlayList playList;
        if (musics == null || musics.size() == 0) {
            Logger.info(TAG, "musics is empty");
            playList = null;
        } else {
            playList = new PlayList();
            playList.setPlayingIndex(index);
            playList.setNumOfMusics(musics.size());
            playList.setMusics(musics);
        }
        return playList;
    }

    /**
     * Marks the result as third-party, local and audio, so getFullPath returns the stored path
     * unchanged.
     */
    public static Music createAndMappingFormKiviMediaMusic(MediaInfo2 mediaInfo2) {
        Music music = new Music();
        music.setFormatType(FormatType.FORMAT_TYPE_AUDIO);
        music.setTitle(mediaInfo2.getTitle());
        music.setDisplayName(mediaInfo2.getPath());
        music.setArtist(mediaInfo2.getAlbum());
        music.setAlbum(mediaInfo2.getArtist());
        music.setDuration(mediaInfo2.getDuration());
        music.setPath(mediaInfo2.getMimeType());
        music.setPathType(PathType.PATH_TYPE_LOCAL);

        music.setMusicType(MusicType.THIRD_PART_MUSIC);
        return music;
    }

    public interface FormatType {
        int FORMAT_TYPE_VEDIO = 0;
        int FORMAT_TYPE_AUDIO = 1;
    }

    public interface PathType {
        int PATH_TYPE_REMOTE = 0;
        int PATH_TYPE_LOCAL = 1;
    }

    public interface MusicType {
        int INNER_MUSIC = 0;
        int THIRD_PART_MUSIC = 1;
    }

    /**
     * True only for MusicType.THIRD_PART_MUSIC, which is the type the media-info factory sets.
     */
    public boolean isThirdPartMusic() {
        return musicType == MusicType.THIRD_PART_MUSIC;
    }
}
