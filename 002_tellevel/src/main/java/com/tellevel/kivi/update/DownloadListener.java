/*
 * Listens to the APK download started by UpdateChecker.downloadApk. Only a successful download
 * acts, by installing the file; every other event is ignored.
 */
package com.tellevel.kivi.update;

import android.content.Context;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.kivi.install.AppInstaller;

class DownloadListener implements DownloadTask2.TaskListener {
  final UpdateChecker owner;
  final Context context;
  final DownloadTaskManager2.DownloadConfig config;

  DownloadListener(UpdateChecker owner, Context context,
      DownloadTaskManager2.DownloadConfig config) {
    this.owner = owner;
    this.context = context;
    this.config = config;
  }

  @Override
  public void onPending(DownloadTask2 task) {

  }

  @Override
  public void onStart(DownloadTask2 task) {

  }

  @Override
  public void onProgress(DownloadTask2 task, long length, long count, boolean error) {

  }

  @Override
  public void onPause(DownloadTask2 task) {

  }

  @Override
  public void onSuccess(DownloadTask2 task) {
    // The path is rebuilt as directory + '/' + fileName, the same form showUpdateDialog checks.
    // For directory D and file kivi.apk it installs D/kivi.apk, the file a later dialog finds and
    // offers to install directly.
    AppInstaller.getInstance()
        .installApk(context,
            config.getDirectory() + "/" + config.getFileName());
  }

  @Override
  public void onError(DownloadTask2 task, Throwable error, int errCode, boolean cancel) {

  }

  @Override
  public void onRemove(DownloadTask2 task) {

  }
}
