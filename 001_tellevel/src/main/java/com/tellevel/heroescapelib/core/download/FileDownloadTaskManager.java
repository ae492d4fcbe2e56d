/*
 * Drives downloads through the FileDownloader library and feeds its events into the lifecycle
 * helpers of AbstractDownloader. createTask builds a library task for the configured URL and path,
 * then attaches a listener that routes pending, progress, completion, pause and error callbacks to
 * markPending, updateProgress, completeDownload, pauseDownload and failDownload. It then starts
 * the library task and takes the library id as the task id. Library tasks are kept in
 * fileDownloaders and matched to DownloadTask objects by that id for restart, pause, resume and
 * delete; resume builds a new library task when none matches.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTaskManager extends AbstractDownloader {
    private static final String TAG = FileDownloadTaskManager.class.getSimpleName();
    /**
     * Holds the library tasks created by this manager and is searched linearly by id. It starts
     * empty even when downloadingTasks was reloaded from DownloadManager2.
     */
    private List<BaseDownloadTask> fileDownloaders = new ArrayList<>();

    /**
     * recoverTasks runs after the superclass constructor has requested the saved lists; after that
     * the library is allowed up to 8 network threads.
     */
    public FileDownloadTaskManager() {
        recoverTasks();
        FileDownloader.getImpl().setMaxNetworkThreadCount(8);
    }

    /**
     * Sets each loaded active task to status 2 without calling pauseDownload, so no listener or
     * service is notified. fileDownloaders holds nothing for these tasks, so resumeTask will later
     * build one.
     */
    @Override
    protected void recoverTasks() {
        if (downloadingTasks == null || downloadingTasks.size() <= 0) {
            Logger.debug(TAG, "not any downloadingTaskList need be recovered");
            return;
        }

        for (DownloadTask downloadTask : downloadingTasks) {
            downloadTask.setDownloadStatus(2);
        }

    }

    @Override
    public List<DownloadTask> getDownloadingTasks() {
        return downloadingTasks;
    }

    @Override
    public List<DownloadTask> getFinishedTasks() {
        return finishedTasks;
    }

    @Override
    public DownloadTask createTask(DownloadConfig downloadConfig) {
        DownloadTask task = null;
        // A null config is logged and null is returned; nothing is started.
        if (downloadConfig == null) {
            Logger.error(TAG, "DownloadConfig can not be null!");
        } else {
            // Joined with a literal slash: a save path of /data/x and a file name of a.mp3 give
            // /data/x/a.mp3.
            String path = downloadConfig.getFileSavePath() + "/" + downloadConfig.getFileName();
            task = DownloadTask.createFromDownloadConfig(downloadConfig);
            BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(downloadConfig.getUrl()).setPath(path);
            // The listener is set before start() so that callbacks from the start onward reach the
            // helpers. start() returns the library id, which becomes the task id used by every
            // later lookup.
            attachListener(baseDownloadTask, task);
            task.setId(baseDownloadTask.start());
            // Uses the same lock as completeDownload, which removes tasks from downloadingTasks.
            synchronized (this) {
                downloadingTasks.add(task);
                fileDownloaders.add(baseDownloadTask);
            }
            // startDownload runs after the library task has started, setting status 1 and sending
            // the start action. Event 6001 then goes out with no payload.
            startDownload(task);
            EventDispatcher.getInstance().dispatchEvent(6001, 0L, 0L, null);
        }
        return task;
    }

    /**
     * Callbacks with no matching helper (connected, blockComplete, retry, warn) only log; retry
     * also prints the exception when one is present.
     */
    private void attachListener(BaseDownloadTask baseDownloadTask, final DownloadTask downloadTask) {
        baseDownloadTask
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.info(TAG, "=pending= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                        markPending(downloadTask);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Logger.info(TAG, "=connected= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.info(TAG, "=progress= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                        updateProgress(downloadTask, soFarBytes, totalBytes);
                        Logger.info(TAG, "Download speed:" + task.getSpeed());
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Logger.info(TAG, "=blockComplete=");
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        Logger.info(TAG, "=progress= soFarBytes:" + soFarBytes + " retryingTimes:" + retryingTimes);
                        if (ex != null) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.info(TAG, "=completed=");
                        completeDownload(downloadTask);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.info(TAG, "=paused= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                        pauseDownload(downloadTask);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable ex) {
                        Logger.info(TAG, "=error=");
                        if (ex != null) {
                            ex.printStackTrace();
                            String errorMsg = ex.getMessage();
                            Logger.error(TAG, errorMsg);
                        }
                        failDownload(downloadTask, ex);
                        EventDispatcher.getInstance().dispatchEvent(6003, 0L, 0L, null);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Logger.info(TAG, "=warn=");
                    }
                });
    }

    @Override
    public void restartTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            for (BaseDownloadTask task : fileDownloaders) {
                if (task.getId() != downloadTask.getId()) {
                    continue;
                }
                task.reuse();
                task.start();
                break;
            }
        } else {
            Logger.error(TAG, "can not restart a null!!!");
        }
    }

    @Override
    public void pauseTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            for (BaseDownloadTask task : fileDownloaders) {
                if (task.getId() != downloadTask.getId()) {
                    continue;
                }
                task.pause();
                break;
            }
        } else {
            Logger.error(TAG, "can not pause a null!!!");
        }
    }

    @Override
    public void resumeTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            // resumeDownload runs first, so status 0 and the resume action are sent before any
            // library task is found or built.
            resumeDownload(downloadTask);
            boolean downloaderExist = false;
            for (BaseDownloadTask task : fileDownloaders) {
                if (task.getId() != downloadTask.getId()) {
                    continue;
                }
                downloaderExist = true;
                task.reuse();
                task.start();
                break;
            }
            // No library task matched, as happens for a task reloaded through DownloadManager2 by
            // a new manager. A new library task is built for the same URL and full path, given the
            // listener, recorded and started.
            if (!downloaderExist) {
                Logger.info(TAG, "baseDownloadTasks is empty when try to resumeDownload,maybe app had been exited and restarted");
                String fullPath = downloadTask.getFullPath();
                BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(downloadTask.getUrl()).setPath(fullPath); // 设置保存下载文件的路径
                attachListener(baseDownloadTask, downloadTask);
                fileDownloaders.add(baseDownloadTask);
                baseDownloadTask.start();
            }
        } else {
            Logger.error(TAG, "can not resume a null!!!");
        }
    }

    @Override
    public void deleteTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            for (BaseDownloadTask task : fileDownloaders) {
                if (task.getId() != downloadTask.getId()) {
                    continue;
                }
                task.cancel();
                // After cancel, the file at the library task's path is deleted if it exists.
                File file = new File(task.getPath());
                if (file.exists()) {
                    file.delete();
                }
                // The list being iterated is modified only right before break, so the loop never
                // advances over the changed list.
                fileDownloaders.remove(task);
                break;
            }
            // deleteDownload runs even when no library task matched.
            deleteDownload(downloadTask);
        } else {
            Logger.error(TAG, "can not delete a null!!!");
        }
    }
}
