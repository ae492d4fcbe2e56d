/*
 * Receives a loaded list of tasks and stores it as the owner's finished tasks.
 */
package com.tellevel.heroescapelib.core.download;

import java.util.List;

import com.tellevel.heroescapelib.datasource.Callback;

class ListLoadCallback implements Callback {
    final SystemDownloader owner;

    ListLoadCallback(SystemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object item, String... extras) {
        // The cast is unchecked: only List itself is verified at run time, not the element type.
        storeTasks((List<DownloadTask2>) item, extras);
    }

    @Override
    public void onFailure(String message, int code) {

    }

    /**
     * Replaces the owner's list reference outright; extras are ignored.
     */
    public void storeTasks(List<DownloadTask2> list, String... extras) {
        //set finished tasks to memory
        owner.finishedTasks = list;
    }

}
