/*
 * Describes one song or music video as a row of the music table, with its stream list stored
 * one-to-many, and turns it into a playable source. Static factories build instances from download
 * tasks or media-library records, and the playlist helpers wrap lists of them in a PlayList.
 * getFullPath joins path and musicId for local built-in songs. That result feeds both the
 * album-art lookup and the conversion back to KiviMediaMusic. switchFormat picks one entry of
 * streams by type, bitrate and the video-quality setting and writes its URL into path, so streams
 * must be filled before it is called.
 */
package com.tellevel.kivimusicplayer.pojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StringUtils;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivimedialib.util.AlbumArtLoader;
import com.tellevel.kivimedialib.core.pojo.KiviMediaMusic;
import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.media.MusicStreamPretreater;
import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table("music")
public class Music extends MusicPretreatmentHandle implements Serializable {
    private static final String TAG = Music.class.getSimpleName();


    /**
     * Stays -1 until the ORM assigns a row id on insert; equals compares it whenever either side
     * lacks a musicId.
     */
    @NotNull
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id = -1; // autoincrement id, default is -1

    /**
     * Starts empty rather than null. equals relies on it when both sides have one, and local
     * built-in songs append it to path to form the file path.
     */
    private String musicId = "";

    private String title;
    private String displayName;
    private String artist; // music artist
    private String album; // album name or cover url


    private String lyricsUrl; // music lyrics url

    /**
     * Holds the fetched audio and video variants. switchFormat and the stream getters read it, and
     * clearAllUrlPath empties it in place.
     */
    @MapCollection(ArrayList.class)
    @Mapping(Relation.OneToMany)
    private List<Stream> streams = new ArrayList<>();

    private String path;
    private int duration;
    private int size;
    private boolean favorite;

    private int formatType = FormatType.FORMAT_TYPE_AUDIO; // Audio or Vedio
    /**
     * Defaults to 0, which is PATH_TYPE_REMOTE, until a factory or setter marks the song local.
     */
    private int pathType; // Remote or local
    private int musicType = MusicType.INNER_MUSIC; // inner music and third part music

    public Music() {
    }

    /**
     * Copies every scalar field, including id, but not streams or musicPretreatmentHandle. The
     * copy starts with an empty stream list and still compares equal to the source.
     */
    public Music(Music music) {
        this.id = music.id;
        this.musicId = music.musicId;
        this.title = music.title;
        this.displayName = music.displayName;
        this.artist = music.artist;
        this.album = music.album;
        this.lyricsUrl = music.lyricsUrl;
        this.path = music.path;
        this.duration = music.duration;
        this.size = music.size;
        this.favorite = music.favorite;

        this.formatType = music.formatType;
        this.pathType = music.pathType;
        this.musicType = music.musicType;
    }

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
     * Strips every question mark and stores the cleaned value back, so the field itself changes on
     * first read; setDisplayName can bring the marks back.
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
            displayName = displayName.replace("?", "");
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
     * Falls back to a URL built from musicId and caches it in the field, so a later change to
     * musicId does not change the returned URL.
     */
    public String getLyricsUrl() {
        if (TextUtils.isEmpty(lyricsUrl)) {
            lyricsUrl = "https://cdn.example/lyrics/" + musicId + "/lyrics";
        }
        return lyricsUrl;
    }

    /**
     * Splits the raw displayName field on hyphens and cleans each part, returning null when the
     * name is empty or has no hyphen. Example: "Artist - Song [HD] (Live)" gives ["Artist",
     * "Song"]. With more hyphens, every part is returned, not just two.
     */
    public String[] parseSingerAndSongName() {
        String[] result = null;
        if (!TextUtils.isEmpty(displayName)) {
            String[] datas = displayName.split("-");
            if (datas != null && datas.length >= 2) {
                for (int i = 0; i < datas.length; i++) {
                    String data = datas[i];
                    if (!TextUtils.isEmpty(data)) {
                        // Brackets and parentheses are matched greedily, so everything from the
                        // first opening to the last closing one goes. The listed phrases, plus
                        // signs and the substring text are removed wherever they appear inside the
                        // part, then the part is trimmed.
                        datas[i] = data.replaceAll("\\[.*\\]", "")
                                .replaceAll("\\(.*\\)", "")
                                .replaceAll("Official Video", "")
                                .replaceAll("official video", "")
                                .replaceAll("\\+", "")
                                .replaceAll("text", "")
                                .trim();
                    }
                }
                result = datas;
            }
        }
        return result;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public String getPath() {
        return path;
    }

    /**
     * Only local built-in songs combine the two fields, e.g. path /sdcard/music and musicId a.mp3
     * give /sdcard/music/a.mp3; third-party and remote songs return path unchanged.
     */
    public String getFullPath() {
        if (pathType == PathType.PATH_TYPE_LOCAL) {
            if (musicType == MusicType.INNER_MUSIC) {
                return path + "/" + musicId;
            } else if (musicType == MusicType.THIRD_PART_MUSIC) {
                return path;
            }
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
     * Two Music objects match by musicId when both have one, otherwise by id. Two unsaved
     * instances without a musicId both hold -1 and so compare equal. Objects that are not Music go
     * to the superclass check.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Music) {
            Music crawlerMusic = (Music) o;
            if (!TextUtils.isEmpty(musicId) && !TextUtils.isEmpty(crawlerMusic.musicId)) {
                return musicId.equals(crawlerMusic.musicId);
            } else if (id == ((Music) o).id) {
                return true;
            } else {
                return false;
            }
        }
        return super.equals(o);
    }

    public boolean isMV() {
        return formatType == FormatType.FORMAT_TYPE_VEDIO;
    }

    public interface PathType {
        int PATH_TYPE_REMOTE = 0;
        int PATH_TYPE_LOCAL = 1;
    }

    public interface FormatType {
        int FORMAT_TYPE_VEDIO = 0;
        int FORMAT_TYPE_AUDIO = 1;
    }

    public interface MusicType {
        //内置歌曲
        int INNER_MUSIC = 0;
        //外来歌曲列表
        int THIRD_PART_MUSIC = 1;
    }

    private MusicPretreatmentHandle musicPretreatmentHandle;

    public void setMusicPretreatmentHandle(MusicPretreatmentHandle musicPretreatmentHandle) {
        this.musicPretreatmentHandle = musicPretreatmentHandle;
    }


    /**
     * Always forwards to MusicStreamPretreater and never consults musicPretreatmentHandle. Each
     * callback is dropped when the listener is null.
     */
    @Override
    public void pretreat(Music music, final MusicPretreatmentListener musicPretreatmentListener) {
        MusicStreamPretreater.getInstance(1).pretreat(music, new MusicStreamPretreater.PretreatCallback() {
            @Override
            public void onSuccess() {
                if (musicPretreatmentListener != null) {
                    musicPretreatmentListener.onReady();
                }
            }

            @Override
            public void streamFetchFail() {
                if (musicPretreatmentListener != null) {
                    musicPretreatmentListener.onFail();
                }
            }

            @Override
            public void onMessage(String msg) {
                if (musicPretreatmentListener != null) {
                    musicPretreatmentListener.onMessage(msg);
                }
            }
        });
    }

    /**
     * Maps a finished download to a local song whose file name becomes musicId, so getFullPath
     * yields the directory plus the file name. The singer comes from the task's singerName extra.
     */
    public static Music createAndMappingMusicByDownloadTask(DownloadTask2 downloadTask) {
        Music music = new Music();
        music.setPathType(PathType.PATH_TYPE_LOCAL);

        music.setPath(downloadTask.getDirectory());
        music.setAlbum(downloadTask.getMediaType());
        music.setDisplayName(downloadTask.getTitle());
        music.setMusicId(downloadTask.getFileName());
        music.setFormatType(downloadTask.getStorageLocation());
        //set singer name
        music.setArtist(downloadTask.getExtra("singerName"));
        return music;
    }

    /**
     * Converts every task in order, so playingIndex refers to the same position in the download
     * list. numOfMusics is not set here, but PlayList counts its list directly.
     */
    public static PlayList createAndMappingPlayListByDownloadTask(List<DownloadTask2> downloadTaskList, int playingIndex) {
        List<Music> musics = new ArrayList<>();
        for (DownloadTask2 downloadTask : downloadTaskList) {
            Music music = createAndMappingMusicByDownloadTask(downloadTask);
            musics.add(music);
        }

        PlayList playList = new PlayList();
        playList.setMusics(musics);
        playList.setPlayingIndex(playingIndex);

        return playList;
    }

    /**
     * Returns null, after logging, for a null or empty list. Otherwise the PlayList shares the
     * caller's list object, so later changes to one show in the other.
     */
    public static PlayList mappingToPlayList(List<Music> musics, int selectedIndex) {
        PlayList playList = null;
        if (musics != null && musics.size() != 0) {
            playList = new PlayList();
            playList.setPlayingIndex(selectedIndex);
            playList.setNumOfMusics(musics.size());
            playList.setMusics(musics);
        } else {
            Logger.info(TAG, "musics is empty");
        }
        return playList;
    }

    /**
     * Builds a local third-party audio song, so getFullPath returns its path as given.
     */
    public static Music createAndMappingFormKiviMediaMusic(KiviMediaMusic kiviMediaMusic) {
        Music music = new Music();
        music.setFormatType(Music.FormatType.FORMAT_TYPE_AUDIO);
        music.setTitle(kiviMediaMusic.getTitle());
        music.setDisplayName(kiviMediaMusic.getDisplayName());
        music.setArtist(kiviMediaMusic.getArtist());
        music.setAlbum(kiviMediaMusic.getAlbum());
        music.setDuration(kiviMediaMusic.getDuration());
        music.setPath(kiviMediaMusic.getPath());
        music.setPathType(Music.PathType.PATH_TYPE_LOCAL);
        music.setMusicType(Music.MusicType.THIRD_PART_MUSIC);
        return music;
    }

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

    /**
     * Uses getFullPath so built-in songs carry their complete file path, and multiplies duration
     * by 1000, e.g. 215 becomes 215000. musicId, favorite and the stream list are not carried
     * over.
     */
    public KiviMediaMusic createAndMappingToKiviMediaMusic() {
        KiviMediaMusic music = new KiviMediaMusic();
        music.setTitle(title);
        music.setDisplayName(displayName);
        music.setArtist(artist);
        music.setAlbum(album);
        music.setPath(getFullPath());
        music.setDuration(duration * 1000);
        music.setSize(size);
        music.setMusicType(musicType);
        return music;
    }


    public boolean isThirdPartMusic() {
        return musicType == MusicType.THIRD_PART_MUSIC;
    }

    /**
     * The first vararg, if any, is the fallback image; otherwise default_album is used.
     */
    public void loadAlbum(final ImageView albumView, Context context, int... defaultAlbumResId) {
        // Cancels any earlier Glide request on this view, so a late result for a reused view
        // cannot overwrite the new image.
        Glide.clear(albumView);
        int resId;
        if (defaultAlbumResId != null && defaultAlbumResId.length > 0) {
            resId = defaultAlbumResId[0];
        } else {
            resId = R.drawable.default_album;
        }

        // Third-party songs read embedded art from their file on an IO thread and set it on the
        // main thread. A null bitmap or any error shows the fallback image.
        if (getMusicType() == Music.MusicType.THIRD_PART_MUSIC) {
            final int finalResId = resId;
            AlbumArtLoader.load(new File(getFullPath()), R.drawable.default_album)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (bitmap != null) {
                                albumView.setImageBitmap(bitmap);
                            } else {
                                albumView.setImageResource(finalResId);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            albumView.setImageResource(finalResId);
                        }
                    });
        } else {
            // Other songs hand album to Glide as the image source, with the fallback as
            // placeholder. An empty album shows the fallback at once, and Glide exceptions are
            // printed and swallowed.
            if (!TextUtils.isEmpty(getAlbum())) {
                try {
                    Glide.with(context).load(getAlbum()).placeholder(resId).centerCrop().into(albumView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                albumView.setImageResource(resId);
            }
        }
    }

    /**
     * Records the requested format and replaces path with the chosen stream URL; any other value
     * changes only formatType. For video, path becomes null when no stream qualifies.
     */
    public void switchFormat(int formatType) {
        this.formatType = formatType;
        switch (formatType) {
            case FormatType.FORMAT_TYPE_AUDIO:
                path = obtainAudioPlayUrl();
                break;
            case FormatType.FORMAT_TYPE_VEDIO:
                path = obtainVideoPlayUrl();
                break;
        }
    }

    /**
     * Both stream getters build a fresh list on each call and split streams by isAudio, so every
     * stream lands in exactly one of them.
     */
    public List<Stream> getAudioStreams() {
        List<Stream> audioStreams = new ArrayList<>();
        for (Stream streamInfoItem : streams) {
            if (streamInfoItem.isAudio()) {
                audioStreams.add(streamInfoItem);
            }
        }
        return audioStreams;
    }

    public List<Stream> getVideoStreams() {
        List<Stream> videoStreams = new ArrayList<>();
        for (Stream streamInfoItem : streams) {
            if (!streamInfoItem.isAudio()) {
                videoStreams.add(streamInfoItem);
            }
        }
        return videoStreams;
    }

    /**
     * Sorts video streams into three height bands: 720 and above, 360 to 719, and 1 to 359;
     * heights of zero or less are ignored. Within a band, the last stream wins.
     */
    private String obtainVideoPlayUrl() {
        List<Stream> videoStreams = getVideoStreams();

        String videoHigh = "";
        String videoMid = "";
        String videoLow = "";
        for (Stream videoStream : videoStreams) {
            int h = videoStream.getHeight();
            if (h >= 720) {
                if (0 < h) {
                    videoHigh = videoStream.getUrl();
                }
            } else if (h < 720 && h >= 360) {
                if (0 < h) {
                    videoMid = videoStream.getUrl();
                }
            } else if (h < 360 && 0 < h) {
                videoLow = videoStream.getUrl();
            }
        }

        // 0: prefer high, 1: prefer mid, 2: prefer low
        int videoQuality = AppSettings.getVideoQuality(AppContext.getInstance().context);
        // Each setting tries its preferred band first, then the others in the order shown.
        // Example: heights 1080 and 480 with setting 1 return the 480 URL, and setting 2 also
        // returns it since no low stream exists. Any other setting, or no usable stream, returns
        // null.
        if (videoQuality == 0) {
            if (StringUtils.isNotEmpty(videoHigh)) {
                return videoHigh;
            } else if (StringUtils.isNotEmpty(videoMid)) {
                return videoMid;
            } else if (StringUtils.isNotEmpty(videoLow)) {
                return videoLow;
            }
        } else if (videoQuality == 1) {
            if (StringUtils.isNotEmpty(videoMid)) {
                return videoMid;
            } else if (StringUtils.isNotEmpty(videoHigh)) {
                return videoHigh;
            } else if (StringUtils.isNotEmpty(videoLow)) {
                return videoLow;
            }
        } else if (videoQuality == 2) {
            if (StringUtils.isNotEmpty(videoLow)) {
                return videoLow;
            } else if (StringUtils.isNotEmpty(videoMid)) {
                return videoMid;
            } else if (StringUtils.isNotEmpty(videoHigh)) {
                return videoHigh;
            }
        }

        return null;
    }

    /**
     * Returns the URL of the last audio stream with a positive bitrate, or an empty string when
     * none has one.
     */
    private String obtainAudioPlayUrl() {
        List<Stream> audioStreams = getAudioStreams();

        String audioUrl = "";
        for (Stream audioStream : audioStreams) {
            if (audioStream.getAudioBitrate() > 0) {
                audioUrl = audioStream.getUrl();
            }
        }
        return audioUrl;
    }

    /**
     * Empties the stream list in place; path keeps whatever URL switchFormat last wrote.
     */
    public void clearAllUrlPath() {
        streams.clear();
    }
}
