/*
 * Carries one progress snapshot, fixed at construction, to the task's listener;
 * SystemDownloader2's queryTask posts it to the main handler.
 */
package com.tellevel.heroescapelib.core.download;

class ProgressUpdateRunnable implements Runnable {
    final SystemDownloader2.DownloadContentObserver observer;
    final DownloadTask2 task;
    final int soFarBytes;
    final int totalBytes;

    ProgressUpdateRunnable(SystemDownloader2.DownloadContentObserver observer, DownloadTask2
            task, int soFarBytes, int totalBytes) {
        this.observer = observer;
        this.task = task;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // Whichever listener the task has when this runs gets the update; with none, the update is
        // dropped.
        if (task != null && task.getListener() != null) {
            task.getListener().onProgress(task, soFarBytes, totalBytes, true);
        }
    }
}
