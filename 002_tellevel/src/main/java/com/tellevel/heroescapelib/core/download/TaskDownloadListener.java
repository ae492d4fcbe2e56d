/*
 * Adapts FileDownloader's per-task callbacks to FileDownloadTaskManager2, passing the
 * DownloadTask2 it was built with rather than the library task handed in. The pending, progress,
 * completed, paused and error callbacks each call one manager method; connected and error also
 * dispatch events; blockComplete, retry and warn only log.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

class TaskDownloadListener extends FileDownloadListener {
    final FileDownloadTaskManager2 manager;
    final DownloadTask2 task;

    TaskDownloadListener(FileDownloadTaskManager2 manager, DownloadTask2 task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=pending= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
        manager.queueTask(this.task);
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=connected= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
        // Event 6001 is sent with zero values and no payload.
        EventDispatcher.getInstance().dispatchEvent(6001, 0L, 0L, null);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=progress= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
        // Every progress callback is forwarded, with the counts as the library reports them.
        manager.updateProgress(this.task, soFarBytes, totalBytes);
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=blockComplete=");
    }

    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=progress= soFarBytes:" + soFarBytes + " retryingTimes:" + retryingTimes);
        if (ex != null) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=completed=");
        manager.completeTask(this.task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=paused= soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
        // Calls pauseTask2, not pauseTask, which would find the file task and call pause() on it
        // again.
        manager.pauseTask2(this.task);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable ex) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=error=");
        if (ex != null) {
            ex.printStackTrace();
            String message = ex.getMessage();
            Logger.error(FileDownloadTaskManager2.TAG3, message);
        }
        // The manager handles the error before event 6003 goes out, and that event carries no
        // task.
        manager.handleError(this.task, ex);
        EventDispatcher.getInstance().dispatchEvent(6003, 0L, 0L, null);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Logger.info(FileDownloadTaskManager2.TAG3, "=warn=");
    }
}
