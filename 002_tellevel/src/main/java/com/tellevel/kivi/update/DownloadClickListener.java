/*
 * Click handler for the dialog's install or download button. It holds the activity, target APK
 * path and update info, which StoragePermissionCallback reads once storage permission is granted.
 */
package com.tellevel.kivi.update;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.pojo.config.UpdateInfo;

class DownloadClickListener implements View.OnClickListener {
  final UpdateChecker owner;
  final BaseActivity activity;
  final String apkPath;
  final UpdateInfo updateInfo;
  final Dialog dialog;

  DownloadClickListener(UpdateChecker owner, BaseActivity activity, String apkPath,
      UpdateInfo updateInfo, Dialog dialog) {
    this.owner = owner;
    this.activity = activity;
    this.apkPath = apkPath;
    this.updateInfo = updateInfo;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    activity.requestPermission(new StoragePermissionCallback(this), Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    // The dialog closes right after the request, whether or not permission is later granted.
    dialog.dismiss();
  }
}
