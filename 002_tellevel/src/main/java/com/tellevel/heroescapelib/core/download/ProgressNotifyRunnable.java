/*
 * Carries one progress snapshot to the task's listener when run, for SystemDownloader's progress
 * observer.
 */
package com.tellevel.heroescapelib.core.download;

class ProgressNotifyRunnable implements Runnable {
    final SystemDownloader.DownloadProgressObserver observer;
    final DownloadTask2 task;
    final int soFarBytes;
    final int totalBytes;

    ProgressNotifyRunnable(SystemDownloader.DownloadProgressObserver observer, DownloadTask2 task, int soFarBytes, int totalBytes) {
        this.observer = observer;
        this.task = task;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // The listener is read when this runs, not when it was posted; with no task or no listener
        // at that moment, the update is dropped.
        if (task != null && task.getListener() != null) {
            task.getListener().onProgress(task, soFarBytes, totalBytes, true);
        }
    }
}
