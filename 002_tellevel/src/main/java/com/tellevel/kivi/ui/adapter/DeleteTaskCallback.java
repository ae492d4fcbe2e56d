/*
 * Handles the result of a delete from the download menu: on success it removes the deleted task
 * from the downloaded list by matching task ids and refreshes the list, while failures are
 * ignored.
 */
package com.tellevel.kivi.ui.adapter;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.datasource.Callback;

class DeleteTaskCallback implements Callback<DownloadTask2> {

    final DownloadMoreClickListener parent;

    DeleteTaskCallback(DownloadMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(DownloadTask2 obj, String[] message) {
        removeTask(obj, message);
    }

    public void removeTask(DownloadTask2 task, String... messages){
        // Linear scan for the first entry whose id matches; a miss leaves index at -1, nothing is
        // removed, and the adapter is still refreshed.
        int index = -1;
        int count = parent.adapter.downloads.size();
        for(int i = 0; i < count; i++){
            DownloadTask2 download = parent.adapter.downloads.get(i);
            if(download.getTaskId() == task.getTaskId()){
                index = i;
                break;
            }
        }

        if(index != -1){
            parent.adapter.downloads.remove(index);
        }

        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String message, int errorCode) {

    }
}
