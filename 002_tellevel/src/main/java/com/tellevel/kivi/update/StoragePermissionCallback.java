/*
 * Acts on the storage permission result. Granted installs the APK already on disk or starts a
 * download, chosen by the apkExists flag that the last showUpdateDialog call left on
 * UpdateChecker; denied does nothing.
 */
package com.tellevel.kivi.update;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.install.AppInstaller;

class StoragePermissionCallback implements BaseActivity.PermissionCallback {
  final DownloadClickListener clickListener;

  StoragePermissionCallback(DownloadClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onGranted() {
    if (clickListener.owner.apkExists) {
      AppInstaller.getInstance()
          .installApk(clickListener.activity, clickListener.apkPath);
    } else {
      try {
        clickListener.owner.downloadApk(clickListener.activity,
            clickListener.updateInfo);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onDenied() {

  }
}
