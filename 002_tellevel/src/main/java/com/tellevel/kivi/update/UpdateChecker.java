/*
 * Eagerly created singleton that drives the in-app update flow. checkUpdate loads the app
 * configuration with a ConfigLoadCallback, which later calls handleUpdateInfo; that method decides
 * by version status whether to show an update dialog on the current MainActivity. The dialog keeps
 * the APK file name, button text and download state in this object's fields for the click and
 * permission callbacks, so a newer dialog overwrites what an older one set.
 */
package com.tellevel.kivi.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.core.download.SystemDownloader2;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.device.StringUtils;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.datasource.config.AppConfigurationDataSource;
import com.tellevel.kivi.pojo.config.BaseConfiguration;
import com.tellevel.kivi.pojo.config.UpdateInfo;
import com.tellevel.kivi.prefs.UpdateTipsPrefs;

import java.io.File;

public class UpdateChecker {
  static final String TAG = UpdateChecker.class.getSimpleName();
  private static UpdateChecker instance = new UpdateChecker();
  private FileCacheDataSource<BaseConfiguration> configLoader =
      new AppConfigurationDataSource();
  /**
   * Shared dialog state written by showUpdateDialog; StoragePermissionCallback reads apkExists to
   * choose between install and download.
   */
  String apkFileName = "";
  String buttonText = "";
  boolean apkExists = false;

  public static UpdateChecker getInstance() {
    return instance;
  }

  private UpdateChecker() {
  }

  public void checkUpdate() {
    loadConfiguration(new ConfigLoadCallback(this));
  }

  public void loadConfiguration(Callback<BaseConfiguration> callback) {
    configLoader.queryOne(callback, null, BaseConfiguration.class);
  }

  void handleUpdateInfo(UpdateInfo info) {
    if (info != null) {
      // cached update info that was written for another app version is dropped
      if (46 != info.getVersionCode()) {
        Logger.warn(TAG, "updateInfo is deprecated delete local cache");
        // Update info is acted on only for versionCode 46; for any other value the cache file is
        // removed and nothing is shown.
        configLoader.clearCacheFile();
        return;
      }

      MainActivity mainActivity = MainActivity.instance;
      // MainActivity.instance is a static reference; with no such activity the update info is
      // dropped for this run.
      if (mainActivity == null) {
        Logger.warn(TAG, "main activity not exist!");
        return;
      }

      switch (info.getCurrentVersionStatus()) {
        case 0:
          Logger.debug(TAG, "you got a newest version no need to update");
          break;
        case 1:
          // An optional update is shown only when needTips accepts the last shown time, and the
          // new time is stored only after a dialog is actually shown.
          if (info.needTips(UpdateTipsPrefs.getLastUpdateTipsTime(mainActivity))) {
            showUpdateDialog(mainActivity, info, true);

            UpdateTipsPrefs.setLastUpdateTipsTime(mainActivity, System.currentTimeMillis());
          }
          break;
        // Status 2 shows the dialog without a cancel button; status values other than 0, 1 and 2
        // do nothing.
        case 2:
          /** 强制更新 */
          showUpdateDialog(mainActivity, info, false);
          break;
      }
    }

  }

  private void showUpdateDialog(final BaseActivity activity, final UpdateInfo info,
      boolean canCancel) {
    // The file name is the last path segment of the download URL, so a/b/kivi.apk gives kivi.apk.
    // String.split drops trailing empty parts, so a/b/ gives b, and only an empty URL falls back
    // to the app name.
    String[] array = info.getApkDownloadUrl().split("/");
    apkFileName = array[array.length - 1];
    if (StringUtils.isEmpty(apkFileName)) {
      apkFileName = activity.getResources().getString(R.string.app_name);
    }

    final String apkFilePath = StorageDirs.getDownloadsDir(activity) + "/" + apkFileName;
    // An existing file with that name in the downloads directory counts as a finished download, so
    // the button offers install instead of download.
    if (new File(apkFilePath).exists()) {
      Logger.debug(TAG, "newest apkFile exist!");
      buttonText = activity.getResources().getString(R.string.install);
      apkExists = true;
    } else {
      buttonText = activity.getResources().getString(R.string.download_and_install);
      apkExists = false;
    }

    View view = LayoutInflater.from(activity).inflate(R.layout.updateinfo_dialog, null);
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(view);

    TextView tvSural = (TextView) view.findViewById(R.id.sure_btn);
    tvSural.setText(buttonText);

    TextView tvContent = (TextView) view.findViewById(R.id.content_txt);
    tvContent.setText(info.getTipsMessage());

    // With cancelable set to false, back presses and outside taps do not close the dialog; only
    // the buttons do.
    builder.setCancelable(false);

    final Dialog dialog = builder.create();
    dialog.show();
    Logger.debug(TAG, "showUpdateAppDialog!");

    if (canCancel) {
      view.findViewById(R.id.cancel_btn).setOnClickListener(new DismissClickListener(this, dialog));
    } else {
      view.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
    }
    tvSural.setOnClickListener(
        new DownloadClickListener(this, activity, apkFilePath, info, dialog));
  }

  final void downloadApk(Context context, UpdateInfo info) {
    String url = info.getApkDownloadUrl();

    String[] array = url.split("/");
    // The file name is derived exactly as in showUpdateDialog, so the download lands at the path
    // that dialog checks for.
    String fileName = array[array.length - 1];
    if (StringUtils.isEmpty(fileName)) {
      fileName = context.getResources().getString(R.string.app_name);
    }

    DownloadTaskManager2.DownloadConfig config = new DownloadTaskManager2.DownloadConfig();
    config.setTitle(fileName);
    config.setFileName(fileName);
    config.setUrl(url);
    config.setDirectory(StorageDirs.getDownloadsDir(context));

    config.getHeaders().put("updateApk", "true");
    DownloadTask2 task = SystemDownloader2.getInstance().enqueue(config);
    // enqueue may return null; then no listener is attached and the finished download is not
    // installed automatically.
    if (task != null) {
      task.setListener(new DownloadListener(this, context, config));
    }
  }
}
