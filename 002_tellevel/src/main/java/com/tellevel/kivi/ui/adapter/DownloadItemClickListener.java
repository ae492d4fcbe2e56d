/*
 * Row click handler for the downloading list. A task with status 4 is restarted at once. Any other
 * task opens a confirmation dialog, whose buttons ConfirmDeleteListener and CancelDeleteListener
 * either delete the task or only close the dialog.
 */
package com.tellevel.kivi.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.kivi.R;

/**
 *
 * Click listener helper class for DownLoadingListAdapter
 *
 */
class DownloadItemClickListener implements View.OnClickListener {
    /**
     * The task of the row this listener was created for; the dialog listeners reach it and the
     * adapter through their parent field.
     */
    final DownloadTask2 task;
    final DownloadingListAdapter adapter;

    DownloadItemClickListener(DownloadingListAdapter adapter, DownloadTask2 task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {

        // Status 4 is the only value that restarts the task, and this branch does not refresh the
        // list.
        if (task.getStatus() == 4) {

            DownloadTaskManager2.DEFAULT.restartTask(task);

        } else {

            // Both button listeners get this object as parent, which gives them the task and the
            // adapter; the adapter's context supplies the strings and hosts the dialog.
            AlertDialog dialog = new AlertDialog.Builder(this.adapter.context)
                    .setTitle(this.adapter.context.getString(R.string.kindly_reminder))
                    .setMessage(this.adapter.context.getString(R.string.delete_download_tips))
                    .setPositiveButton(this.adapter.context.getString(R.string.confirm), new ConfirmDeleteListener(this))
                    .setNegativeButton(this.adapter.context.getString(R.string.cancel), new CancelDeleteListener(this))
                    .create();

            dialog.show();
        }
    }
}
