/*
 * Positive button of the delete confirmation: it deletes the task through the download manager,
 * removes it from the adapter's list, redraws the list and closes the dialog.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.DialogInterface;

import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;

class ConfirmDeleteListener implements DialogInterface.OnClickListener{
    final DownloadItemClickListener parent;

    ConfirmDeleteListener(DownloadItemClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadTaskManager2.DEFAULT.deleteTask(parent.task);
        // The adapter's own list is changed before the refresh, so the deleted task's row is gone
        // when the list redraws.
        parent.adapter.tasks.remove(parent.task);
        parent.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
