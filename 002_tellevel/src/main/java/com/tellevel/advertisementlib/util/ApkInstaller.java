/*
 * Opens the system installer for an APK through an ACTION_VIEW intent. It uses a FileProvider
 * content URI on API 24 and later, and a file URI before that.
 */
package com.tellevel.advertisementlib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tellevel.heroescapelib.device.Logger;

import java.io.File;

public class ApkInstaller {

    private static final String TAG = ApkInstaller.class.getSimpleName();

    public static boolean tryInstall(Context context, String filePath) {
        Logger.debug(TAG, "filePath:" + filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean downSuccess = false;

        File apkFile = new File(filePath);
        // The intent is sent only for an existing, non-empty regular file. The return value
        // reports whether that check passed, not whether installation happened.
        if (apkFile != null && apkFile.length() > 0 && apkFile.exists() &&
                apkFile.isFile()) {
            downSuccess = true;
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24, handing a file URI to another app throws, so a content URI is used
                // instead. The authority must match this app's declared FileProvider, and the read
                // grant lets the installer open the file.
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.tellevel.kivi.fileprovider", apkFile),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.parse("file://" + filePath),
                        "application/vnd.android.package-archive");
            }
            // Required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return downSuccess;
    }

    /**
     * Unlike tryInstall, this performs no file check and returns nothing.
     */
    public static void install(Context context,String filePath){
        AdLog.info(TAG,"开始执行安装: " + filePath);
        File apkfile = new File(filePath);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        if (Build.VERSION.SDK_INT >= 24) {
            AdLog.warn(TAG,"版本大于 N ，开始使用 fileProvider 进行安装");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            i.setDataAndType(FileProvider.getUriForFile(context, "com.tellevel.kivi.fileprovider", apkfile), "application/vnd.android.package-archive");
        } else {
            AdLog.warn(TAG,"正常进行安装");
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }
}
