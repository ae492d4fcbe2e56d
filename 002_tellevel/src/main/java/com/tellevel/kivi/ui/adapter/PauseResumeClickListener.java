/*
 * Toggle handler for a download row: status 1 pauses the task through DownloadTaskManager2, status
 * 2 resumes it and redraws the list, and any other status does nothing.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;

class PauseResumeClickListener implements View.OnClickListener{
    final DownloadTask2 task;
    final DownloadingListAdapter adapter;

    PauseResumeClickListener(DownloadingListAdapter adapter, DownloadTask2 task){
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (task.getStatus() == 1) {
            DownloadTaskManager2.DEFAULT.pauseTask(task);
        } else if (task.getStatus() == 2) {
            DownloadTaskManager2.DEFAULT.resumeTask(task);
            // Only the resume branch redraws the list here.
            adapter.notifyDataSetChanged();
        }
    }
}
