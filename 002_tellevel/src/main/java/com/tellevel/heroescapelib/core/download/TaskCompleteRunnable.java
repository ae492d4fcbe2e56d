/*
 * Reports a completed task: calls its listener's onSuccess, then dispatches event 6002 carrying
 * the task and event 20005 carrying the task's storage location as its first value.
 */
package com.tellevel.heroescapelib.core.download;

import com.tellevel.heroescapelib.event.EventDispatcher;

class TaskCompleteRunnable implements Runnable {
    final SystemDownloader owner;
    final DownloadTask2 task;

    TaskCompleteRunnable(SystemDownloader owner, DownloadTask2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.getListener().onSuccess(task);
        EventDispatcher.getInstance().dispatchEvent(6002, 0L, 0L, task);
        EventDispatcher.getInstance().dispatchEvent(20005, task.getStorageLocation(), 0L, null);
    }
}
