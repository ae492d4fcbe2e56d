/*
 * Builds download configurations for a Music item. The two builders differ only in the save folder
 * and the format type: 0 saves to the public video folder and 1 to the public audio folder.
 * DownloadHandler picks between them using the same format number, and the format type is later
 * dispatched with the success event.
 */
package com.tellevel.swingmusic.task;

import android.content.Context;

import com.tellevel.heroescapelib.core.download.DownloadTaskManager;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivimusicplayer.pojo.Music;

public class MusicTaskFactory {
    private static final String TAG = MusicTaskFactory.class.getCanonicalName();
    private static MusicTaskFactory INSTANCE = new MusicTaskFactory();
    public static MusicTaskFactory getInstance() {
        return INSTANCE;
    }

    public DownloadTaskManager.DownloadConfig createWifiTask(Context context, Music music, String url) {
        DownloadTaskManager.DownloadConfig config = new DownloadTaskManager.DownloadConfig();
        config.setUrl(url);
        // The album value serves as both the preview and the cover URL, and the music ID as both
        // the task ID and the file name, so two downloads of the same music into one folder share
        // a file name.
        config.setPreviewUrl(music.getAlbum());
        config.setAutoResume(true);
        config.setMusicId(music.getMusicId());
        config.setName(music.getDisplayName());
        config.setFileName(music.getMusicId());
        config.setFileSavePath(StorageDirs.getPublicVideoDir(context));
        config.setCoverViewUrl(music.getAlbum());
        config.setFormatType(0);
        // The singer name is added only when an artist is present, while the duration is always
        // stored, as a string.
        if (music.getArtist() != null) {
            config.getExtraParams().put("singerName", music.getArtist());
        }
        config.getExtraParams().put("duration", String.valueOf(music.getDuration()));
        Logger.debug(TAG, "duration:" + music.getDuration());
        return config;
    }

    public DownloadTaskManager.DownloadConfig createMobileTask(Context context, Music music, String url) {
        DownloadTaskManager.DownloadConfig config = new DownloadTaskManager.DownloadConfig();
        config.setUrl(url);
        config.setPreviewUrl(music.getAlbum());
        config.setAutoResume(true);
        config.setMusicId(music.getMusicId());
        config.setName(music.getDisplayName());
        config.setFileName(music.getMusicId());
        config.setFileSavePath(StorageDirs.getPublicAudioDir(context));
        config.setCoverViewUrl(music.getAlbum());
        config.setFormatType(1);
        if (music.getArtist() != null) {
            config.getExtraParams().put("singerName", music.getArtist());
        }
        config.getExtraParams().put("duration", String.valueOf(music.getDuration()));
        Logger.debug(TAG, "duration:" + music.getDuration());
        return config;
    }
}
