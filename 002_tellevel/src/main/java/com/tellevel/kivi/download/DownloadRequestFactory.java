/*
 * Builds DownloadTaskManager2 configurations for a KiviMusic item from a given URL. Both builders
 * fill the shared fields the same way: the preview icon URL becomes the description, the cover
 * image URL the alias, and retry is allowed. They differ only in target directory and in priority,
 * which is 0 for audio and 1 for video.
 */
package com.tellevel.kivi.download;

import android.content.Context;

import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.pojo.KiviMusic;

public class DownloadRequestFactory {

    /**
     * The single shared instance keeps no state, and each call builds a new config object.
     */
    private static DownloadRequestFactory instance = new DownloadRequestFactory();

    public static DownloadRequestFactory getInstance() {
        return instance;
    }

    public DownloadTaskManager2.DownloadConfig createAudioRequest(Context c, KiviMusic temp, String aliUrl) {
        DownloadTaskManager2.DownloadConfig downloadRequest = new DownloadTaskManager2.DownloadConfig();

        downloadRequest.setUrl(aliUrl);
        downloadRequest.setDescription(temp.getPreviewIconUrl());
        downloadRequest.setAllowRetry(true);
        downloadRequest.setCookie(temp.getVideoId());
        downloadRequest.setTitle(temp.getName());
        // The same video id is used as the cookie and as the file name, so two requests for one
        // music get the same file name.
        downloadRequest.setFileName(temp.getVideoId());
        downloadRequest.setDirectory(StorageDirs.getPublicVideoDir(c));
        downloadRequest.setAlias(temp.getCoverImageUrl());
        downloadRequest.setPriority(0);
        // Singer name and duration go in as request headers only when a singer is set. Duration is
        // written as its decimal string: for example, 215 becomes "215".
        if (temp.getSinger() != null) {
            downloadRequest.getHeaders().put("singerName", temp.getSinger().getName());
            downloadRequest.getHeaders().put("duration", String.valueOf(temp.getDuration()));
        }
        return downloadRequest;
    }


    public DownloadTaskManager2.DownloadConfig createVideoRequest(Context c, KiviMusic temp, String aliUrl) {
        DownloadTaskManager2.DownloadConfig downloadRequest = new DownloadTaskManager2.DownloadConfig();

        downloadRequest.setUrl(aliUrl);
        downloadRequest.setDescription(temp.getPreviewIconUrl());
        downloadRequest.setAllowRetry(true);
        downloadRequest.setCookie(temp.getVideoId());
        downloadRequest.setTitle(temp.getName());
        downloadRequest.setFileName(temp.getVideoId());
        downloadRequest.setDirectory(StorageDirs.getPublicAudioDir(c));
        downloadRequest.setAlias(temp.getCoverImageUrl());
        downloadRequest.setPriority(1);
        if (temp.getSinger() != null) {
            downloadRequest.getHeaders().put("singerName", temp.getSinger().getName());
            downloadRequest.getHeaders().put("duration", String.valueOf(temp.getDuration()));
        }
        return downloadRequest;
    }
}
