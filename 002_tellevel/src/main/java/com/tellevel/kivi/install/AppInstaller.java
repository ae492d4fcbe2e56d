/*
 * Eagerly created singleton that asks the server for update info matching the installed app's
 * versionCode, and later hands a downloaded APK to ApkInstaller. Both calls use the same
 * UpdateInfoDataSource, and installApk clears its cache before installing.
 */
package com.tellevel.kivi.install;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tellevel.advertisementlib.util.ApkInstaller;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.kivi.datasource.config.UpdateInfoDataSource;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.pojo.config.UpdateInfo;

public class AppInstaller {
  private static AppInstaller instance = new AppInstaller();
  UpdateInfoDataSource loader = new UpdateInfoDataSource();

  public static AppInstaller getInstance() {
    return instance;
  }

  private AppInstaller() {
  }

  public void fetchUpdateInfo(Context context, Callback<UpdateInfo> callback) {
    try {
      // Reads this package's own versionCode. If the lookup throws NameNotFoundException, the
      // query is never sent and the callback is never called.
      int version = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).versionCode;
      QueryParams params = new QueryParams();
      params.addWhere("versionCode", Integer.valueOf(version));
      params.setTableName(ApiUrls.KiviEndpoints.QUERY_UPDATE_INFO_URL);
      loader.queryOne(callback, params, UpdateInfo.class);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

  }

  public void installApk(Context context, String apkPath) {
    loader.clearCache();
    ApkInstaller.install(context, apkPath);
  }
}
