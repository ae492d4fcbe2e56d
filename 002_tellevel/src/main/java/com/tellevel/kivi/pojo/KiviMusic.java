/*
 * Describes one playable track: its video id, name, five thumbnail sizes, video and audio stream
 * URLs, singer and local-file details. It converts to and from the player's Music type, either one
 * track at a time or as a whole PlayList. It also serves as that Music's pretreatment handle. When
 * the player calls pretreat, StreamUrlResolver fetches stream URLs, the Music is remapped from
 * this object, and the listener is told the result on the main handler. App settings pick the
 * starting play format and the preferred video quality.
 */
package com.tellevel.kivi.pojo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellevel.analytics.EventTracker;
import com.tellevel.extractor.model.MediaInfo;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StringUtils;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.MusicPretreatmentHandle;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivi.KiviApplication;
import com.tellevel.kivi.R;
import com.tellevel.kivi.core.StreamUrlResolver;
import com.tellevel.kivi.remote.SingerRepository;
import com.tellevel.kivi.stats.StatsEventBuilder;

import java.io.Serializable;
import java.util.List;

public class KiviMusic extends Music implements Serializable {

    private static final String TAG = KiviMusic.class.getSimpleName();

    /**
     * Format codes for musicType; pretreat replaces the value with the Music's format type.
     */
    public interface MusicType {
        int VIDEO_TYPE = 0;
        int AUDIO_TYPE = 1;
    }


    /**
     * fileType is compared only with LOCAL_TYPE, so any other value, including the default 0,
     * takes the remote stream branch.
     */
    public interface FileType {
        int REMOTE_TYPE = 0;
        int LOCAL_TYPE = 1;
    }

    /**
     * Starts at -1 until set; mappingToPlayMusic copies it to Music, while createFromMusic leaves
     * it at -1.
     */
    private int id = -1;

    /**
     * 0 video
     * 1 audio
     */
    private int musicType = AppSettings.getPlayFormat(KiviApplication.getInstance());

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Begins as the app's play-format setting, read when the object is constructed, so
     * KiviApplication's instance must exist by then; pretreat overwrites it with the Music's
     * format.
     */
    @Override
    public int getMusicType() {
        return musicType;
    }

    @Override
    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    /**
     * Written to Music as its musicId and read back from it in createFromMusic.
     */
    private String videoId;
    private String name;
    /**
     * The five thumbnail sizes are read in two fallback orders, one by getCoverImageUrl and one by
     * getPreviewIconUrl; each getter skips null and empty strings.
     */
    private String defulThumbnail;
    private String mediumThumbnail;
    private String hightThumbnail;
    private String standardThumbnail;
    private String maxresThumbnail;

    /**
     * Only obtainVideoPlayUrl and obtainAudioPlayUrl choose among these for remote tracks.
     */
    private String videoHighQualityStreamUrl;
    private String videoMediumQualityStreamUrl;
    private String videoLowQualityStreamUrl;
    private String audioHighQualityStreamUrl;
    private String audioNormalQualityStreamUrl;
    private String lyricsUrl;
    private int duration;

    private Singer singer;

    private long sortInSinger;
    private long sortInGenre;
    private long sortInTrending;
    private int fileType;
    /**
     * Returned as the play URL by both obtain methods when fileType is LOCAL_TYPE, whatever stream
     * URLs are set.
     */
    private String localFilePath;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Each call first strips characters from the stored name in place, so the field itself is
     * changed; name must be non-null here or replace throws.
     */
    public String getName() {
        dealName();
        return name;
    }

    /**
     * Removes ?, :, *, < and >; for example "Live: A<B>?" becomes "Live AB".
     */
    private void dealName(){
        name = name.replace("?","");
        name = name.replace(":","");
        name = name.replace("*","");
        name = name.replace("<","");
        name = name.replace(">","");
        name = name.replace("<","");
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * When empty, fills the field from getPreviewIconUrl and keeps it. Example: default null and
     * medium "m" gives "m", which later calls then return directly.
     */
    public String getDefulThumbnail() {
        if (!StringUtils.hasText(defulThumbnail)) {
            defulThumbnail = getPreviewIconUrl();
        }
        return defulThumbnail;
    }

    public void setDefulThumbnail(String defulThumbnail) {
        this.defulThumbnail = defulThumbnail;
    }

    public String getMediumThumbnail() {
        return mediumThumbnail;
    }

    public void setMediumThumbnail(String mediumThumbnail) {
        this.mediumThumbnail = mediumThumbnail;
    }

    public String getHightThumbnail() {
        return hightThumbnail;
    }

    public void setHightThumbnail(String hightThumbnail) {
        this.hightThumbnail = hightThumbnail;
    }

    public String getStandardThumbnail() {
        return standardThumbnail;
    }

    public void setStandardThumbnail(String standardThumbnail) {
        this.standardThumbnail = standardThumbnail;
    }

    public String getMaxresThumbnail() {
        return maxresThumbnail;
    }

    public void setMaxresThumbnail(String maxresThumbnail) {
        this.maxresThumbnail = maxresThumbnail;
    }

    public Singer getSinger() {
        return singer;
    }

    public void setSinger(Singer singer) {
        this.singer = singer;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoHighQualityStreamUrl() {
        return videoHighQualityStreamUrl;
    }

    public void setVideoHighQualityStreamUrl(String videoHighQualityStreamUrl) {
        this.videoHighQualityStreamUrl = videoHighQualityStreamUrl;
    }

    public String getVideoMediumQualityStreamUrl() {
        return videoMediumQualityStreamUrl;
    }

    public void setVideoMediumQualityStreamUrl(String videoMediumQualityStreamUrl) {
        this.videoMediumQualityStreamUrl = videoMediumQualityStreamUrl;
    }

    public String getVideoLowQualityStreamUrl() {
        return videoLowQualityStreamUrl;
    }

    public void setVideoLowQualityStreamUrl(String videoLowQualityStreamUrl) {
        this.videoLowQualityStreamUrl = videoLowQualityStreamUrl;
    }

    public String getAudioHighQualityStreamUrl() {
        return audioHighQualityStreamUrl;
    }

    public void setAudioHighQualityStreamUrl(String audioHighQualityStreamUrl) {
        this.audioHighQualityStreamUrl = audioHighQualityStreamUrl;
    }

    public String getAudioNormalQualityStreamUrl() {
        return audioNormalQualityStreamUrl;
    }

    public void setAudioNormalQualityStreamUrl(String audioNormalQualityStreamUrl) {
        this.audioNormalQualityStreamUrl = audioNormalQualityStreamUrl;
    }

    public long getSortInSinger() {
        return sortInSinger;
    }

    public void setSortInSinger(long sortInSinger) {
        this.sortInSinger = sortInSinger;
    }

    public long getSortInGenre() {
        return sortInGenre;
    }

    public long getSortInTrending() {
        return sortInTrending;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public String getLyricsUrl() {
        return lyricsUrl;
    }

    @Override
    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    /**
     * Looks for a non-empty URL in the order standard, high, medium, default, maxres, and returns
     * null if all five are empty; this is the image used for the album and loadAlbum.
     */
    public String getCoverImageUrl() {
        if (standardThumbnail != null && !standardThumbnail.isEmpty()) return standardThumbnail;
        else if (hightThumbnail != null && !hightThumbnail.isEmpty()) return hightThumbnail;
        else if (mediumThumbnail != null && !mediumThumbnail.isEmpty()) return mediumThumbnail;
        else if (defulThumbnail != null && !defulThumbnail.isEmpty()) return defulThumbnail;
        else if (maxresThumbnail != null && !maxresThumbnail.isEmpty()) return maxresThumbnail;
        return null;
    }


    /**
     * Uses the order default, medium, high, standard, maxres, favouring the smaller images;
     * returns null if none is set.
     */
    public String getPreviewIconUrl() {
        if (defulThumbnail != null && !defulThumbnail.isEmpty()) return defulThumbnail;
        else if (mediumThumbnail != null && !mediumThumbnail.isEmpty()) return mediumThumbnail;
        else if (hightThumbnail != null && !hightThumbnail.isEmpty()) return hightThumbnail;
        else if (standardThumbnail != null && !standardThumbnail.isEmpty()) return standardThumbnail;
        else if (maxresThumbnail != null && !maxresThumbnail.isEmpty()) return maxresThumbnail;
        return null;
    }

    /**
     * For local files returns localFilePath. Otherwise it tries the quality set in settings first
     * and then the others. Example: quality 1 with only the high URL set returns high. Quality
     * values other than 0, 1 or 2 leave url null.
     */
    public String obtainVideoPlayUrl() {
        String url = null;
        if (fileType == FileType.LOCAL_TYPE) {
            url = localFilePath;
        } else {
            // quality setting: 0 prefers high, 1 medium, 2 low
            int quality = AppSettings.getVideoQuality(KiviApplication.getInstance());
            if (quality == 0) {
                if (StringUtils.hasText(videoHighQualityStreamUrl)) url = videoHighQualityStreamUrl;
                else if (StringUtils.hasText(videoMediumQualityStreamUrl))
                    url = videoMediumQualityStreamUrl;
                else if (StringUtils.hasText(videoLowQualityStreamUrl))
                    url = videoLowQualityStreamUrl;
            } else if (quality == 1) {
                if (StringUtils.hasText(videoMediumQualityStreamUrl))
                    url = videoMediumQualityStreamUrl;
                else if (StringUtils.hasText(videoHighQualityStreamUrl))
                    url = videoHighQualityStreamUrl;
                else if (StringUtils.hasText(videoLowQualityStreamUrl))
                    url = videoLowQualityStreamUrl;
            } else if (quality == 2) {
                if (StringUtils.hasText(videoLowQualityStreamUrl)) url = videoLowQualityStreamUrl;
                else if (StringUtils.hasText(videoMediumQualityStreamUrl))
                    url = videoMediumQualityStreamUrl;
                else if (StringUtils.hasText(videoHighQualityStreamUrl))
                    url = videoHighQualityStreamUrl;
            }
        }
        return url;
    }

    /**
     * A remote track uses the normal-quality audio URL first and the high-quality one only when
     * normal is empty; null if both are empty.
     */
    public String obtainAudioPlayUrl() {
        String url = null;
        if (fileType == FileType.LOCAL_TYPE) {
            url = localFilePath;
        } else {
            if (StringUtils.hasText(audioNormalQualityStreamUrl)) {
                url = audioNormalQualityStreamUrl;
            } else if (StringUtils.hasText(audioHighQualityStreamUrl)) {
                url = audioHighQualityStreamUrl;
            }
        }
        return url;
    }

    /**
     * Returns a fresh Music populated by mappingToPlayMusic, including this object as its
     * pretreatment handle.
     */
    public Music createMappedMusic() {
        Music music = new Music();
        mappingToPlayMusic(music);
        return music;
    }

    /**
     * Copies this track's fields onto an existing Music; pretreat uses it to refresh the player's
     * Music after stream resolution.
     */
    public void mappingToPlayMusic(Music music) {
        // Name and duration are copied only when present (non-empty, non-zero), so values already
        // on the Music survive an empty source.
        if (StringUtils.hasText(name)) music.setDisplayName(name);
        if (singer != null) {
            music.setArtist(singer.getName());
        }
        music.setMusicId(videoId);
        if (duration != 0) {
            music.setDuration(duration);
        }
        music.setMusicId(videoId);
        music.setId(id);
        music.setPathType(fileType);
        music.setStreams(getStreams());
        // Uses the current musicType, which pretreat sets beforehand, so the Music's format
        // matches the one requested.
        music.switchFormat(musicType);
        if (StringUtils.hasText(getCoverImageUrl())) {
            music.setAlbum(getCoverImageUrl());
        }
        if (!TextUtils.isEmpty("")) {
            music.setPath("");
        }
        // Registers this object so the player can later call pretreat or
        // createMusicPretreatmentHandle on it.
        music.setMusicPretreatmentHandle(this);
        music.setLyricsUrl(lyricsUrl);
    }

    /**
     * Reverse mapping: album becomes defulThumbnail and artist becomes a new Singer even when the
     * artist is null; id and duration are not copied.
     */
    public static KiviMusic createFromMusic(Music music) {
        KiviMusic kiviMusic = new KiviMusic();
        Singer singer = new Singer();
        singer.setName(music.getArtist());
        kiviMusic.setSinger(singer);
        kiviMusic.setVideoId(music.getMusicId());
        kiviMusic.setFileType(music.getPathType());
        kiviMusic.setMusicType(music.getFormatType());
        kiviMusic.setDefulThumbnail(music.getAlbum());
        kiviMusic.setName(music.getDisplayName());
        kiviMusic.setLyricsUrl(music.getLyricsUrl());
        kiviMusic.setStreams(music.getStreams());
        return kiviMusic;
    }

    /**
     * Ignores this instance's own fields and builds a new KiviMusic from the given Music.
     */
    @Override
    public MusicPretreatmentHandle createMusicPretreatmentHandle(Music music) {
        return createFromMusic(music);
    }

    /**
     * Returns null after logging when the list is null or empty; otherwise each track is converted
     * in list order.
     */
    public static PlayList mappingKiviMusicsToPlayList(List<KiviMusic> kiviMusics, int playIndex) {
        if (kiviMusics == null || kiviMusics.size() == 0) {
            Logger.info(TAG, "kiviMusics is empty");
            return null;
        }
        PlayList playList = new PlayList();
        // playIndex is stored unchecked; it is not compared with the list size here.
        playList.setPlayingIndex(playIndex);
        playList.setNumOfMusics(kiviMusics.size());
        for (KiviMusic kiviMusic : kiviMusics) {
            playList.addMusic(kiviMusic.createMappedMusic());
        }
        return playList;
    }

    /**
     * extractStartTime marks the start of stream resolution; the elapsed time is reported only on
     * failure.
     */
    @Override
    public void pretreat(final Music music, final MusicPretreatmentHandle.MusicPretreatmentListener musicPretreatmentListener) {
        final long extractStartTime = System.currentTimeMillis();
        // Set before resolving so that mappingToPlayMusic in onSuccess calls switchFormat with the
        // Music's own format rather than the settings default.
        musicType = music.getFormatType();
        StreamUrlResolver.getInstance().resolveStreamUrl(music, this, new StreamUrlResolver.StreamCallback() {
            @Override
            public void onSuccess() {
                // Pushes the freshly resolved streams and metadata into the same Music the player
                // holds before reporting ready.
                mappingToPlayMusic(music);
                if (musicPretreatmentListener != null) {
                    // Both outcomes are posted to the main handler, so the listener runs from that
                    // handler whatever thread the resolver calls back on; a null listener is
                    // skipped.
                    AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            musicPretreatmentListener.onReady();
                        }
                    });
                }
            }

            @Override
            public void streamFetchFail() {
                if (musicPretreatmentListener != null) {
                    AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            musicPretreatmentListener.onFail();
                        }
                    });
                }
                // Sends an extract-info event with success false and the elapsed milliseconds, for
                // example 1200 when the failure comes 1.2 s after start.
                long extractEndTime = System.currentTimeMillis();
                EventTracker.send(StatsEventBuilder.getInstance()
                        .buildExtractInfoEvent(music.getMusicId(), false, extractEndTime - extractStartTime));
            }
        });
    }

    /**
     * Only the first errorResId is used, and it becomes Glide's placeholder; with none given,
     * default_album is used. The image URL comes from getCoverImageUrl, and a null URL is passed
     * to Glide as is.
     */
    @Override
    public void loadAlbum(ImageView imageView, Context context, int... errorResId) {
        int id = R.drawable.default_album;
        if (errorResId != null && errorResId.length > 0) {
            id = errorResId[0];
        }
        Glide.with(context).load(getCoverImageUrl()).placeholder(id).centerCrop().into(imageView);
    }

    /**
     * Returns the trimmed text before the first "-" only when its lower-cased form is a key in the
     * singer repository map, keeping the original case. Example: "Adele - Hello" is looked up as
     * "adele" and returns "Adele".
     */
    public static String recogniseSingerNameByMusicName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // A name with no "-" gives a single element, so the whole trimmed name is looked up.
            String[] split = name.split("-");
            if (split != null || split.length > 1) {
                String singerName = split[0].trim();
                if (!TextUtils.isEmpty(singerName)) {
                    if (SingerRepository.getInstance().getSingersByName().containsKey(singerName.toLowerCase()))
                        return singerName;
                }
            }
        }
        return null;
    }

    public static KiviMusic createFromMediaInfo(MediaInfo mediaInfo) {
        KiviMusic kiviMusic = new KiviMusic();
        mapFromMediaInfo(mediaInfo, kiviMusic);
        return kiviMusic;
    }

    /**
     * Does nothing for a null kiviMusic, but mediaInfo must be non-null. Stream URLs, fileType and
     * musicType are not changed.
     */
    public static void mapFromMediaInfo(MediaInfo mediaInfo, KiviMusic kiviMusic) {
        if (kiviMusic != null) {
            kiviMusic.setDuration(mediaInfo.getDuration());
            kiviMusic.setName(mediaInfo.getName());
            kiviMusic.setVideoId(mediaInfo.getVideoId());
            kiviMusic.setDefulThumbnail(mediaInfo.getDefulThumbnail());
            kiviMusic.setStandardThumbnail(mediaInfo.getStandardThumbnail());
            kiviMusic.setHightThumbnail(mediaInfo.getHightThumbnail());
            kiviMusic.setMaxresThumbnail(mediaInfo.getMaxresThumbnail());
            kiviMusic.setMediumThumbnail(mediaInfo.getMediumThumbnail());
            // A singer is guessed from the name only when none is set, so an existing singer is
            // never replaced; getName also strips the name's special characters first.
            if (kiviMusic.getSinger() == null) {
                String recognisedName = recogniseSingerNameByMusicName(kiviMusic.getName());
                if (!TextUtils.isEmpty(recognisedName)) {
                    Singer singer = new Singer();
                    singer.setName(recognisedName);
                    kiviMusic.setSinger(singer);
                }
            }
        }

    }
}
