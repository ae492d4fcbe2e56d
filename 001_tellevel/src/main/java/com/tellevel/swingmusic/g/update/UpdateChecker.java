/*
 * Checks for a newer app version and, when one applies, downloads the APK first and only then
 * shows the update dialog pointing at the local file. checkUpdate queries UpdateInfoCache,
 * handleVersionStatus picks a path from the reported status, and showUpdateTips chains
 * downloadApkFile to a dialog callback. The time of the last optional prompt is kept in the
 * "updateTips" shared preferences and passed to UpdateInfo.needTips. Forced prompts neither
 * consult nor write that time.
 */
package com.tellevel.swingmusic.g.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tellevel.heroescapelib.core.download.DownloadTask;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager;
import com.tellevel.heroescapelib.core.download.ForegroundNotifier;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.config.UpdateInfoCache;
import com.tellevel.swingmusic.pojo.config.UpdateInfo;
import com.tellevel.swingmusic.ui.views.UpdateDialogBuilder;

import java.io.File;

public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();
    private static UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    private UpdateChecker() {
    }

    /**
     * Uses a fresh cache instance with null query params. On failure the cache is cleared, so the
     * next check does not reuse the same data. A null result is ignored without logging.
     */
    public void checkUpdate(final Activity activity) {
        final UpdateInfoCache api = new UpdateInfoCache();
        api.queryList(new Callback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo, String... flags) {
                if (updateInfo != null) {
                    handleVersionStatus(updateInfo, activity);
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                Logger.error(TAG, errMsg);
                api.clearCache();
            }
        }, null, UpdateInfo.class);
    }

    /**
     * Status 0 only logs, and 1 is an optional prompt shown when needTips accepts the last prompt
     * time. Status 2 is a non-cancelable prompt shown on every check, and any other value does
     * nothing.
     */
    private void handleVersionStatus(UpdateInfo updateInfo, Activity activity) {
        switch (updateInfo.getCurrentVersionStatus()) {
            case 0:
                Logger.debug(TAG,"you got a newest version no need to update");
                break;
            case 1:
                // Returns 0 when no prompt has ever been recorded, so the first optional prompt is
                // judged against time zero.
                long tipsTime = getTipsTime(activity);
                if (updateInfo.needTips(tipsTime)){
                    showUpdateTips(updateInfo,activity, false);
                }
                break;
            case 2:
                showUpdateTips(updateInfo,activity, true);
                break;
            default:
                break;
        }
    }
    /**
     * The dialog is built inside the download callback, so nothing is shown until the APK is on
     * disk, and a download error shows nothing. A forced update makes the dialog non-cancelable.
     */
    private void showUpdateTips(final UpdateInfo updateInfo, final Activity activity, final boolean forceUpdate) {
        downloadApkFile(updateInfo.getApkDownloadUrl(), activity, new DownloadCallback() {
            @Override
            public void onDownloaded(String filePath) {
                try {
                    new UpdateDialogBuilder()
                            .setUpdateInfo(updateInfo)
                            .setDownloadUrl(filePath)
                            .setCancelable(!forceUpdate)
                            .create(activity).show();
                    // Only optional prompts record their time, so a forced prompt does not push
                    // back the next optional one.
                    if (!forceUpdate) {
                        saveTipsTime(activity, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private interface DownloadCallback {
        void onDownloaded(String filePath);

        void onError();
    }

    /**
     * The file name is the last path segment of the URL, e.g. "dl/app-2.apk" gives "app-2.apk". An
     * empty URL splits to one empty string and falls back to the app name. Any file already at the
     * target path is reported as downloaded at once, without comparing versions.
     */
    private void downloadApkFile(String downLoadUrl, final Context context , final DownloadCallback callback) {
        String[] strings = downLoadUrl.split("/");
        String apkFileName = strings[strings.length - 1];
        if (TextUtils.isEmpty(apkFileName)) {
            apkFileName = context.getResources().getString(R.string.app_name);
        }
        final String apkPath = StorageDirs.getDownloadsDir(context) + "/" + apkFileName;
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            Logger.debug(TAG, "newest apkFile exist!");
            if (callback != null) {
                callback.onDownloaded(apkPath);
            }
        } else {
            DownloadTaskManager.DownloadConfig config = new DownloadTaskManager.DownloadConfig();
            config.setName(apkFileName);
            config.setFileName(apkFileName);
            config.setUrl(downLoadUrl);
            config.setFileSavePath(StorageDirs.getDownloadsDir(context));
            config.getExtraParams().put("updateApk", "true");
            DownloadTask apkTask = ForegroundNotifier.getInstance().createTask(config);
            // If createTask returns null, no listener is attached and the callback is never
            // called, so no dialog appears.
            if (apkTask != null) {
                apkTask.setDownloadTaskListener(new DownloadTask.DownloadTaskListener() {
                    @Override
                    public void onPrepared(DownloadTask task) {

                    }

                    @Override
                    public void onPaused(DownloadTask task) {

                    }

                    @Override
                    public void onProgress(DownloadTask task, long current, long total, boolean done) {

                    }

                    @Override
                    public void onResumed(DownloadTask task) {

                    }

                    // Completion reports the path computed before the download started, not one
                    // read from the task.
                    @Override
                    public void onFinished(DownloadTask task) {
                        if (callback != null) {
                            callback.onDownloaded(apkPath);
                        }
                    }

                    @Override
                    public void onError(DownloadTask task, Throwable throwable, int state, boolean wasRunning) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onDeleted(DownloadTask task) {

                    }
                });
            }
        }
    }

    /**
     * Shares its preference file and key with getTipsTime. The stored value is a wall-clock time
     * in milliseconds.
     */
    public static void saveTipsTime(Context context,long time){
        context.getSharedPreferences("updateTips", Context.MODE_PRIVATE).edit().putLong("lastUpdateTipsTime",time).apply();
    }

    public static long getTipsTime(Context context){
        return context.getSharedPreferences("updateTips", Context.MODE_PRIVATE).getLong("lastUpdateTipsTime",0);
    }

}
