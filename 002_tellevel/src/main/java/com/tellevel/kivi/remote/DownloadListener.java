/*
 * Wraps an optional caller TaskListener for MusicDownloader and forwards every callback when that
 * listener is set. On success the caller hears first, and then MusicDownloader starts the
 * cover-art step. On error, a 403 response is tracked, the failure is recorded as a download
 * event, and an out-of-space error shows a toast.
 */
package com.tellevel.kivi.remote;

import android.widget.Toast;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.kivi.R;
import com.tellevel.kivi.stats.StatsEventBuilder;

class DownloadListener implements DownloadTask2.TaskListener {

    final MusicDownloader owner;
    final DownloadTask2.TaskListener listener;

    DownloadListener(MusicDownloader owner, DownloadTask2.TaskListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onPending(DownloadTask2 task2) {
        if (listener != null) listener.onPending(task2);
    }

    @Override
    public void onStart(DownloadTask2 task2) {
        if (listener != null) listener.onStart(task2);
    }

    @Override
    public void onProgress(DownloadTask2 task2, long progress, long total, boolean isDownload) {
        if (listener != null) listener.onProgress(task2, progress, total, isDownload);
    }

    @Override
    public void onPause(DownloadTask2 task2) {
        if (listener != null) listener.onPause(task2);
    }

    @Override
    public void onSuccess(DownloadTask2 task2) {
        if (listener != null) listener.onSuccess(task2);
        // This runs after the caller's onSuccess, so cover saving and the completion events that
        // follow it come after the caller's own handling.
        owner.onDownloadSuccess(task2);
    }

    @Override
    public void onError(DownloadTask2 task2, Throwable error, int errType, boolean isDownload) {
        // The 403 case is matched by a substring of the error message. The null checks keep an
        // error with no message from throwing here.
        if (error != null && error.getMessage() != null && error.getMessage().contains("response code error: 403")) {
            EventTracker.send(StatsEventBuilder.getInstance().buildDownload403Event());
        }
        if (listener != null) listener.onError(task2, error, errType, isDownload);
        owner.recordDownloadHistory(task2);

        // error type 1: out of storage space
        if (errType == 1) {
            Toast.makeText(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.out_of_space_tips), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRemove(DownloadTask2 task2) {
        if (listener != null) listener.onRemove(task2);
    }
}
