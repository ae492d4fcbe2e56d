package com.tellevel.kivi.remote;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivi.stats.StatsEventBuilder;

/**
 * Runs on the main handler after the cover is saved. The listener receives onRemove as its
 * completion signal before any event is dispatched.
 */
class DownloadCompleteTask implements Runnable {

    final MusicDownloader owner;
    final DownloadTask2 download;

    DownloadCompleteTask(MusicDownloader owner, DownloadTask2 download) {
        this.owner = owner;
        this.download = download;
    }

    @Override
    public void run() {
        // hand back to Listener
        if (download.getListener() != null)
            download.getListener().onRemove(download);

        EventDispatcher.getInstance().dispatchEvent(6002, 0L, 0L, download);

        EventTracker.send(StatsEventBuilder.getInstance().buildDownloadEvent(download.getFileName(), true));

        EventDispatcher.getInstance().dispatchEvent(20005, download.getStorageLocation(), 0L, null);
        // the library's video page (MvPlayListFragment) reloads on 20007
        EventDispatcher.getInstance().dispatchEvent(20007, download.getStorageLocation(), 0L, null);
    }
}
