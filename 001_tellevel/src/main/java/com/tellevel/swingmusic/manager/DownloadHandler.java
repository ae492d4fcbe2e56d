/*
 * Starts music downloads and wraps each task's listener so that success and failure also drive
 * analytics, user messages and cover art. On success the cover image is fetched with Picasso on
 * the main thread and written to a file derived from the task. Only after that bitmap is saved
 * does the task's listener get onDownloadComplete, a success event get sent and event 20007 get
 * dispatched with the format type. Failures send a failure event, an extra event for 403
 * responses, and a toast when the error code is 1.
 */
package com.tellevel.swingmusic.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.core.download.DownloadTask;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.analytics.EventTracker;
import com.tellevel.kivimusicplayer.api.MusicFileNames;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.analytics.AnalyticsEventFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class DownloadHandler {
    private static final String TAG = DownloadHandler.class.getSimpleName();
    private static DownloadHandler INSTANCE = new DownloadHandler();
    // Strong references to cover targets until Picasso delivers; accessed on the main thread only.
    private final Set<Target> pendingTargets = new HashSet<>();
    public static DownloadHandler getInstance() {
        return INSTANCE;
    }

    private DownloadHandler() {
    }

    /**
     * Format type 1 builds, through MusicTaskFactory, a task saved to the public audio folder, and
     * 0 builds one saved to the public video folder. The task is bound with no outer listener, so
     * only the built-in reporting runs.
     */
    public void startDownload(Context context, Music music, String url, int formatType) {
        DownloadTaskManager.DownloadConfig downloadConfig = null;
        if (formatType == 1) {
            downloadConfig = com.tellevel.swingmusic.task.MusicTaskFactory.getInstance().createMobileTask(context, music, url);
        } else if (formatType == 0) {
            downloadConfig = com.tellevel.swingmusic.task.MusicTaskFactory.getInstance().createWifiTask(context, music, url);
        }
        DownloadTask task = DownloadTaskManager.DEFAULT_INSTANCE.createTask(downloadConfig);
        bindListener(task, null);
    }

    /**
     * Replaces the task's listener with a wrapper. The wrapper forwards every callback to
     * loadListener when that is non-null and adds its own side effects on success and failure; a
     * null loadListener is allowed.
     */
    public void bindListener(DownloadTask task, final DownloadTask.DownloadTaskListener loadListener) {
        task.setDownloadTaskListener(new DownloadTask.DownloadTaskListener() {
            @Override
            public void onDownloadStart(DownloadTask task) {
                if (loadListener != null) {
                    loadListener.onDownloadStart(task);
                }
            }

            @Override
            public void onDownloadWait(DownloadTask task) {
                if (loadListener != null) {
                    loadListener.onDownloadWait(task);
                }
            }

            @Override
            public void onDownloadProgress(DownloadTask task, long totalSize, long totalReadSize, boolean isContinueTask) {
                if (loadListener != null) {
                    loadListener.onDownloadProgress(task, totalSize, totalReadSize, isContinueTask);
                }
            }

            @Override
            public void onDownloadPause(DownloadTask task) {
                if (loadListener != null) {
                    loadListener.onDownloadPause(task);
                }
            }

            @Override
            public void onDownloadSuccess(DownloadTask task) {
                if (loadListener != null) {
                    loadListener.onDownloadSuccess(task);
                }
                // Runs after the caller's listener has been told of success, so the caller sees
                // onDownloadSuccess before the cover is fetched and well before
                // onDownloadComplete.
                downloadCover(task);
            }

            @Override
            public void onDownloadFailed(DownloadTask task, Throwable error, int code, boolean isOnCallBackThread) {
                // The check matches on the exception message text, so it only fires when the
                // message contains "response code error: 403". A null error or a null message is
                // skipped.
                if (error != null && error.getMessage() != null && error.getMessage().contains("response code error: 403")) {
                    EventTracker.send(AnalyticsEventFactory.getInstance().downloadUrl403Event());
                }
                if (loadListener != null) {
                    loadListener.onDownloadFailed(task, error, code, isOnCallBackThread);
                }

                reportFailure(task);

                // Code 1 shows the out_of_space_tips string as a short toast. This happens after
                // the caller's listener and the failure report have already run.
                if (code == 1) {
                    Toast.makeText(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.out_of_space_tips), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadComplete(DownloadTask task) {
                if (loadListener != null){
                    loadListener.onDownloadComplete(task);
                }
            }
        });
    }

    /**
     * Creates the cover file first, then loads the cover URL on the main thread. Either outcome
     * saves a bitmap to that path and reports success; when the image cannot be loaded, the
     * bundled logo is saved instead.
     */
    private void downloadCover(final DownloadTask task){
        Logger.debug(TAG, "onDownloadSuccess");
        Logger.debug(TAG, "start to download album");
        final String filePath = MusicFileNames.buildFileName(task);
        try {
            // A failure to create the file is only logged, and the flow still goes on to load and
            // save the bitmap.
            new File(filePath).createNewFile();
        } catch (IOException e) {
            Logger.info(TAG, "filePath" + filePath);
            e.printStackTrace();
        }

        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "Picasso.load:" + task.getCoverViewUrl());
                ImageView imageView = new ImageView(AppContext.getInstance().context);
                Target target = new Target(){
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){
                        Logger.debug(TAG, "onBitmapLoaded");
                        // Removing the target drops the strong reference once Picasso has
                        // delivered the result.
                        pendingTargets.remove(this);
                        FileUtils.saveBitmap(filePath, bitmap);
                        reportSuccess(task);
                        imageView.setTag(null);
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable){
                        Logger.debug(TAG, "onBitmapFailed");
                        pendingTargets.remove(this);
                        // A failed cover load still ends in reportSuccess, so the download counts
                        // as successful even without its real artwork.
                        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.kivimusic_logo);
                        FileUtils.saveBitmap(filePath, bitmap);
                        reportSuccess(task);
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable){

                    }
                };

                // the handler holds the target so it is not collected before Picasso delivers
                imageView.setTag(target);
                pendingTargets.add(target);
                Picasso.with(AppContext.getInstance().context)
                        .load(task.getCoverViewUrl())
                        .into(target);
            }
        });
    }

    private void reportFailure(DownloadTask task){
        // A null task is reported with the music ID "unknown".
        EventTracker.send(AnalyticsEventFactory.getInstance().musicDownloadEvent(task == null ?"unknown":task.getMusicId(), false));
    }

    /**
     * Does nothing when the task or its listener is null, so no success event is sent in that
     * case. The listener is checked again when the posted runnable actually runs.
     */
    private void reportSuccess(final DownloadTask task){
        if (task != null && task.getDownloadTaskListener() != null) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (task.getDownloadTaskListener() != null) {
                        // When the task was bound through bindListener, this is the wrapper, which
                        // forwards onDownloadComplete to the caller's listener.
                        task.getDownloadTaskListener().onDownloadComplete(task);
                    }
                    EventTracker.send(AnalyticsEventFactory.getInstance().musicDownloadEvent(task.getMusicId(), true));
                    EventDispatcher.getInstance().dispatchEvent(20007, task.getFormatType(), 0L, null);
                }
            });
        }
    }
}
