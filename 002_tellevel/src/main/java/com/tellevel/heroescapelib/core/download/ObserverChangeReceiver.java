/*
 * Forwards a broadcast to the content observer so it re-queries every tracked system download;
 * SystemDownloader2 registers it for the download-complete action.
 */
package com.tellevel.heroescapelib.core.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellevel.heroescapelib.device.Logger;

class ObserverChangeReceiver extends BroadcastReceiver {
    final SystemDownloader2.DownloadContentObserver observer;

    ObserverChangeReceiver(SystemDownloader2.DownloadContentObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The download id is only logged, as 0 when the extra is absent; every tracked task is
        // queried, not only that one.
        Logger.debug("DownloadChangeObserver", intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + "");
        observer.queryAllTasks();
    }
}
