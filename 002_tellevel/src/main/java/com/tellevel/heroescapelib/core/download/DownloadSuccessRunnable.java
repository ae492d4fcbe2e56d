/*
 * Delivers a finished download's onSuccess callback to the task's listener when run;
 * SystemDownloader2's queryTask posts it to the main handler after a successful status.
 */
package com.tellevel.heroescapelib.core.download;

class DownloadSuccessRunnable implements Runnable {
    final DownloadTask2 task;
    final SystemDownloader2.DownloadContentObserver observer;

    DownloadSuccessRunnable(SystemDownloader2.DownloadContentObserver observer, DownloadTask2 task) {
        this.observer = observer;
        this.task = task;
    }

    @Override
    public void run() {
        task.getListener().onSuccess(task);
    }
}
