/*
 * Receives download events for the extractor jar and acts only on success. It moves the finished
 * file from the download directory named in the request into the core directory that
 * CustomExtractorManager.loadExtractor reads. Every other callback is empty, so a failed or
 * removed download leaves the core copy as it was.
 */
package com.tellevel.kivi.core;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.KiviApplication;

import java.io.File;

class CustomJarDownloadListener implements DownloadTask2.TaskListener {
    final CustomExtractorManager outer;
    final DownloadTaskManager2.DownloadConfig downloadRequest;

    CustomJarDownloadListener(CustomExtractorManager customExtractorManager, DownloadTaskManager2.DownloadConfig downloadConfig) {
        outer = customExtractorManager;
        downloadRequest = downloadConfig;
    }

    @Override
    public void onPending(DownloadTask2 task) {

    }

    @Override
    public void onStart(DownloadTask2 task) {

    }

    @Override
    public void onProgress(DownloadTask2 task, long totalBytes, long bytesWritten, boolean done) {

    }

    @Override
    public void onPause(DownloadTask2 task) {

    }

    @Override
    public void onSuccess(DownloadTask2 task) {
        Logger.debug(CustomExtractorManager.TAG, "download custom jar success!");
        String tmp = downloadRequest.getDirectory() + File.separator + downloadRequest.getFileName();
        // Same directory and file name that loadExtractor builds its path from.
        String out = StorageDirs.getCoreDir(KiviApplication.getInstance()) + File.separator + downloadRequest.getFileName();

        File outFile = new File(out);
        // Any older jar at the target is deleted before the move so it does not stay in place.
        if (outFile.exists()) {
            outFile.delete();
        }
        File tmpFile = new File(tmp);
        // Only a file that actually exists in the download directory is moved.
        if (tmpFile.exists()) {
            FileUtils.moveFile(tmp, out);
            tmpFile.delete();
        }
    }

    @Override
    public void onError(DownloadTask2 task, Throwable e, int statusCode, boolean downloadBytesBefore) {

    }

    @Override
    public void onRemove(DownloadTask2 task) {

    }
}
