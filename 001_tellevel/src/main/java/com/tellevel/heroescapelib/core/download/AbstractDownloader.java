/*
 * Keeps the shared state and lifecycle steps for download managers: a downloading list and a
 * finished list, both seeded from DownloadManager2 at construction, plus protected helpers that
 * subclasses call from their engine's callbacks. Each helper sets the task's status code, which is
 * 0 for pending or resumed, 1 for started, 2 for paused, 3 for complete and 4 for failed. It then
 * calls DownloadManager2 with the task, notifies the task's own listener where one is set, and for
 * start, pause, resume, finish and delete sends the matching action string to DownloadService with
 * the task id. Completion moves a task between the two lists under a lock on this instance.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.download.DownloadManager2;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.liulishuo.filedownloader.exception.FileDownloadGiveUpRetryException;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDownloader implements DownloadTaskManager {
    /**
     * Minimum growth in bytes between two progress checkpoints in updateProgress: 500 × 1024 =
     * 512000.
     */
    protected static final int PROGRESS_STEP_BYTES = 500 * 1024;
    /**
     * The constructor's callbacks replace this list wholesale, so code should read the field each
     * time rather than hold on to an earlier list.
     */
    protected List<DownloadTask> downloadingTasks = new ArrayList<>();
    protected List<DownloadTask> finishedTasks = new ArrayList<>();
    private static final String TAG = AbstractDownloader.class.getSimpleName();
    /**
     * Holds the last checkpointed byte count for each task, keyed by the task object. Only
     * updateProgress uses it, to thin out calls to DownloadManager2.
     */
    private Map<DownloadTask, Integer> lastProgress = new HashMap<>();

    /**
     * Each load hands its result to a callback that swaps in the delivered list. A failure leaves
     * the empty list from the field initializer. Whether a subclass constructor sees loaded tasks
     * depends on whether these callbacks have already run by then.
     */
    public AbstractDownloader() {
        DownloadManager2.getInstance().loadActiveTasks(new ResponseStatus<List<DownloadTask>>() {
            @Override
            public void onSuccess(List<DownloadTask> result, String... attrs) {
                updateDownloadingTasks(result, attrs);
            }

            public void updateDownloadingTasks(List<DownloadTask> result, String... attrs) {
                downloadingTasks = result;
            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
        DownloadManager2.getInstance().loadCompletedTasks(new ResponseStatus<List<DownloadTask>>() {
            @Override
            public void onSuccess(List<DownloadTask> result, String... attrs) {
                updateFinishedTasks(result, attrs);
            }

            public void updateFinishedTasks(List<DownloadTask> result, String... attrs) {
                finishedTasks = result;
            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }

    /**
     * The listener's onStart fires before DownloadService receives the start action with the task
     * id.
     */
    protected void startDownload(final DownloadTask downloadTask) {
        downloadTask.setDownloadStatus(1);
        DownloadManager2.getInstance().remove(downloadTask, null);
        if (downloadTask.getDownloadTaskListener() != null) {
            downloadTask.getDownloadTaskListener().onStart(downloadTask);
        }
        DownloadService.sendAction(AppContext.getInstance().context, "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_START", downloadTask.getId());
    }

    protected void markPending(DownloadTask downloadTask) {
        downloadTask.setDownloadStatus(0);
        DownloadManager2.getInstance().remove(downloadTask, null);
        if (downloadTask.getDownloadTaskListener() != null) {
            downloadTask.getDownloadTaskListener().onPending(downloadTask);
        }
    }

    /**
     * A status other than 1 marks the first report since pending or resume, so the status is
     * switched to 1 and the checkpoint reset to 0. Otherwise DownloadManager2 is called only when
     * bytes grew by more than PROGRESS_STEP_BYTES since the last checkpoint. From a checkpoint of
     * 0, a report of 400000 is skipped, while 600000 (over 512000) becomes the new checkpoint. The
     * listener gets onProgress on every call regardless.
     */
    protected void updateProgress(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
        final boolean firstRun = !(downloadTask.getDownloadStatus() == 1);
        downloadTask.setAllSize(totalBytes);
        downloadTask.setCurrentDownloadedSize(soFarBytes);
        if (firstRun) {
            downloadTask.setDownloadStatus(1);
            DownloadManager2.getInstance().remove(downloadTask, null);
            lastProgress.put(downloadTask, 0);
        } else {
            Integer progress = lastProgress.get(downloadTask);
            if (progress != null) {
                if ((soFarBytes - lastProgress.get(downloadTask)) > PROGRESS_STEP_BYTES) {
                    lastProgress.put(downloadTask, soFarBytes);
                    DownloadManager2.getInstance().remove(downloadTask, null);
                }
            } else {
                // A task already in status 1 with no checkpoint, such as one just started through
                // startDownload, lands here and starts counting from 0.
                lastProgress.put(downloadTask, 0);
            }
        }

        if (downloadTask != null && downloadTask.getDownloadTaskListener() != null) {
            downloadTask.getDownloadTaskListener().onProgress(downloadTask, totalBytes, soFarBytes, true);
        }
    }

    /**
     * The listener's onPause fires before DownloadService receives the pause action.
     */
    protected void pauseDownload(final DownloadTask downloadTask) {
        downloadTask.setDownloadStatus(2);
        DownloadManager2.getInstance().remove(downloadTask, null);
        if (downloadTask != null && downloadTask.getDownloadTaskListener() != null) {
            downloadTask.getDownloadTaskListener().onPause(downloadTask);
        }
        DownloadService.sendAction(AppContext.getInstance().context, "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_PAUSE", downloadTask.getId());
    }

    /**
     * Resuming only resets the status to 0 and notifies DownloadService; the task's listener is
     * not called here.
     */
    protected void resumeDownload(final DownloadTask downloadTask) {
        downloadTask.setDownloadStatus(0);
        DownloadManager2.getInstance().remove(downloadTask, null);
        DownloadService.sendAction(AppContext.getInstance().context, "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_RESUME", downloadTask.getId());
    }

    /**
     * The list moves, status 3, finish time and size fix-up all run under the lock on this
     * instance, the same lock createTask in the subclass takes when adding. The service action and
     * onComplete run after the lock is released.
     */
    protected void completeDownload(DownloadTask downloadTask) {
        Logger.debug(TAG, "onDownloadSuccess");
        synchronized (this) {
            downloadingTasks.remove(downloadTask);
            // The newest completion goes to the front of the finished list.
            finishedTasks.add(0, downloadTask);
            downloadTask.setDownloadStatus(3);
            downloadTask.setFinishTime(System.currentTimeMillis());
            // When the reported total is zero or negative, the size falls back to the length of
            // the file at the task's full path, if that file exists; otherwise the size is left as
            // it was.
            if (downloadTask.getAllSize() <= 0) {
                File downloadFile = new File(downloadTask.getFullPath());
                if (downloadFile.exists()) {
                    downloadTask.setAllSize(downloadFile.length());
                }
            }
            DownloadManager2.getInstance().start(downloadTask, null);
            EventDispatcher.getInstance().dispatchEvent(6002, 0L, 0L, downloadTask);
        }
        DownloadService.sendAction(AppContext.getInstance().context, "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_FINISH", downloadTask.getId());
        if (downloadTask.getDownloadTaskListener() != null) {
            downloadTask.getDownloadTaskListener().onComplete(downloadTask);
        }
    }

    /**
     * Calls DownloadManager2.pause and sends the delete action; list membership and status are
     * left unchanged.
     */
    protected void deleteDownload(DownloadTask downloadTask) {
        DownloadManager2.getInstance().pause(downloadTask, null);
        DownloadService.sendAction(AppContext.getInstance().context, "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_DELETE", downloadTask.getId());
    }

    /**
     * Sets status 4, then passes the listener an error code chosen by exception type. The code is
     * 1 for out of space, 0 for an HTTP failure or abandoned retries, and -1 for anything else,
     * including a null exception.
     */
    protected void failDownload(final DownloadTask downloadTask, Throwable e) {
        downloadTask.setDownloadStatus(4);
        DownloadManager2.getInstance().remove(downloadTask, null);
        if (downloadTask.getDownloadTaskListener() != null) {
            if (e instanceof FileDownloadOutOfSpaceException) {
                downloadTask.getDownloadTaskListener().onError(downloadTask, e, 1, true);
            } else if (e instanceof FileDownloadHttpException ||
                    e instanceof FileDownloadGiveUpRetryException) {
                downloadTask.getDownloadTaskListener().onError(downloadTask, e, 0, true);
            } else {
                downloadTask.getDownloadTaskListener().onError(downloadTask, e, -1, true);
            }
        }
    }

    /**
     * Hook for subclasses to adjust tasks loaded into downloadingTasks; FileDownloadTaskManager
     * calls its own version from its constructor.
     */
    protected abstract void recoverTasks();
}
