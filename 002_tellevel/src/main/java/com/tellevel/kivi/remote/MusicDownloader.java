/*
 * Single instance that starts music downloads and handles what follows a successful one.
 * startDownload builds a video config (mode 1) or an audio config (mode 0), creates a task and
 * attaches a DownloadListener. When the task succeeds, onDownloadSuccess creates the cover file
 * and posts an AlbumArtLoader to the main handler. The resulting AlbumArtTarget calls
 * notifyDownloadFinished, which posts a DownloadCompleteTask. Errors reach recordDownloadHistory.
 */
package com.tellevel.kivi.remote;

import android.content.Context;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.download.DownloadRequestFactory;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.stats.StatsEventBuilder;
import com.tellevel.kivimusicplayer.api.MusicFileNames;

import java.io.File;
import java.io.IOException;

public class MusicDownloader {

    static final String logTag = MusicDownloader.class.getSimpleName();

    private static MusicDownloader instance = new MusicDownloader();

    public static MusicDownloader getInstance() {
        return instance;
    }

    private MusicDownloader(){
    }

    public void startDownload(Context c, KiviMusic temp, String url, int downloadMode) {
        DownloadTaskManager2.DownloadConfig downloadRequest = null;
        // Any other mode leaves downloadRequest null, and that null is passed on to createTask2.
        if (downloadMode == 1) {
            downloadRequest = DownloadRequestFactory.getInstance().createVideoRequest(c, temp, url);
        } else if (downloadMode == 0) {
            downloadRequest = DownloadRequestFactory.getInstance().createAudioRequest(c, temp, url);
        }
        DownloadTask2 task = DownloadTaskManager2.DEFAULT.createTask2(downloadRequest);
        // Tasks created here get no caller listener, so only MusicDownloader's own success and
        // error handling applies.
        attachListener(task, null);
    }

    /**
     * taskListener may be null; DownloadListener checks it before each forward.
     */
    public void attachListener(DownloadTask2 task, final DownloadTask2.TaskListener taskListener) {

        task.setListener(new DownloadListener(this, taskListener));
    }

    private void onDownloadQueued(DownloadTask2 task) {
    }

    /**
     * Creates an empty file at the path from buildFileName, then posts the cover-art load to the
     * main handler. If the file cannot be created, the error is logged and the load still
     * goes ahead.
     */
    final void onDownloadSuccess(DownloadTask2 task) {
        Logger.debug(logTag, "onDownloadSuccess");
        Logger.debug(logTag, "start to download album");
        String filePath = MusicFileNames.buildFileName(task);
        try {
            new File(filePath).createNewFile();
        } catch (IOException e) {
            Logger.info(logTag, "filePath" + filePath);
            e.printStackTrace();
        }
        AppExecutor.getInstance().getMainHandler().post(new AlbumArtLoader(this, task, filePath));
    }

    final void recordDownloadHistory(DownloadTask2 task) {
        // A null task is recorded under the name "unknown". The false flag is used here, while the
        // completion path passes true.
        EventTracker.send(StatsEventBuilder.getInstance().buildDownloadEvent(task==null?"unknown":task.getFileName(), false));
    }



    final void notifyDownloadFinished(DownloadTask2 task) {
        // Nothing is posted when the task or its listener is null, so a task without a listener
        // gets no completion events.
        if (task != null && task.getListener() != null) {
            AppExecutor.getInstance().getMainHandler().post(new DownloadCompleteTask(this, task));
        }
    }
}
