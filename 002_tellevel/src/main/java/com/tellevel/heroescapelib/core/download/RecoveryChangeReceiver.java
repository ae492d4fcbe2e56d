/*
 * Forwards a broadcast to SystemDownloader's progress observer so it polls all of its tasks again.
 */
package com.tellevel.heroescapelib.core.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellevel.heroescapelib.device.Logger;

class RecoveryChangeReceiver extends BroadcastReceiver {
    final SystemDownloader.DownloadProgressObserver observer;

    RecoveryChangeReceiver(SystemDownloader.DownloadProgressObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The download id is only logged, as 0 when the extra is absent; pollAllTasks runs for any
        // broadcast received.
        Logger.debug("DownloadChangeObserver", intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + "");
        observer.pollAllTasks();
    }
}
