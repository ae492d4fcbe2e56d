/*
 * Main-thread step after a task is removed. It replaces the adapter's task list with the manager's
 * current downloading tasks, redraws the list, and opens DownloadFinishDialog when that list is
 * null or empty.
 */
package com.tellevel.kivi.ui.adapter;

import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.swingmusic.ui.views.DownloadFinishDialog;

class ReloadDownloadsTask implements Runnable {

    final DownloadProgressListener listener;

    ReloadDownloadsTask(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // The adapter now holds the list the manager returned, by reference.
        this.listener.adapter.tasks = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
        this.listener.adapter.notifyDataSetChanged();

        if (this.listener.adapter.tasks == null || this.listener.adapter.tasks.size() == 0) {
            new DownloadFinishDialog().createDialog(this.listener.adapter.context);
        }
    }
}
