/*
 * Loads the app's base configuration once per process and passes its extractor settings on for
 * their own update check. It can also show an update dialog that installs an already downloaded
 * APK, or downloads and then installs it. The singleton keeps the loaded BaseConfiguration in
 * memory, so AppConfigCache is read only until a non-null configuration arrives. showUpdateDialog
 * stores the file name, button label and file-exists flag in instance fields, and the confirm
 * listener reads apkExists from that shared state when clicked. downloadApk derives the file name
 * on its own and hands the finished file to RemoteUpdateApi.openLink.
 */
package com.tellevel.swingmusic.g.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.download.DownloadTask;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager;
import com.tellevel.heroescapelib.core.download.ForegroundNotifier;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.device.StringUtils;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.config.AppConfigCache;
import com.tellevel.swingmusic.keys.CustomExtractorLoader;
import com.tellevel.swingmusic.g.remote.RemoteUpdateApi;
import com.tellevel.swingmusic.pojo.config.BaseConfiguration;
import com.tellevel.swingmusic.pojo.config.UpdateInfo;

import java.io.File;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    private static UpdateManager INSTANCE;
    private BaseConfiguration configuration = null;
    private FileCacheDataSource<BaseConfiguration> configLoader;
    /**
     * These three fields are rewritten on every showUpdateDialog call. apkExists is read by the
     * confirm listener at click time, not captured when the dialog is built.
     */
    String apkFileName;
    String buttonText;
    private boolean apkExists;

    static {
        INSTANCE = new UpdateManager();
    }

    static String getTag(){
        return TAG;
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    private UpdateManager() {
        configLoader = new AppConfigCache();
        apkFileName = "";
        buttonText = "";
        apkExists = false;
    }

    /**
     * Results are only logged. An exception from the extractor update check is caught, so the
     * updateInfo check after it still runs. A null updateInfo only produces a warning.
     */
    public void applyConfiguration() {
        loadConfiguration(new Callback<BaseConfiguration>() {
            public void onSuccess(BaseConfiguration baseConfiguration, String... flags) {
                if (baseConfiguration == null) {
                    Logger.warn(UpdateManager.getTag(), "baseConfiguration is null!!");
                } else {
                    if (baseConfiguration.getCustomExtractorConfig() != null) {
                        try {
                            CustomExtractorLoader.getInstance().checkForUpdate(baseConfiguration.getCustomExtractorConfig());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.warn(UpdateManager.getTag(), "customExtractorConfig in baseConfiguration is null!!");
                    }

                    if (baseConfiguration.getUpdateInfo() == null) {
                        Logger.warn(UpdateManager.getTag(), "updateInfo in baseConfiguration is null!!");
                    }

                }
            }

            public void onFailure(String errMsg, int errCode) {
                Logger.warn(UpdateManager.getTag(), "code:" + errCode + " errMsg:" + errMsg);
            }
        });
    }

    /**
     * Returns the in-memory configuration synchronously when present; otherwise it reads the file
     * cache and stores whatever comes back. A null result is stored too, but because the guard
     * tests for non-null, the next call reads the cache again. Failures are forwarded without
     * touching the field, and a null callback is tolerated on every path.
     */
    public void loadConfiguration(final Callback<BaseConfiguration> callback) {
        if (this.configuration != null) {
            if (callback != null) {
                callback.onSuccess(this.configuration);
            }
        } else {
            this.configLoader.readCacheList(new Callback<BaseConfiguration>() {
                public void onSuccess(BaseConfiguration configuration, String... flags) {
                    UpdateManager.this.configuration = configuration;
                    if (callback != null) {
                        callback.onSuccess(configuration);
                    }

                }

                public void onFailure(String errMsg, int errCode) {
                    if (callback != null) {
                        callback.onFailure(errMsg, errCode);
                    }

                }
            }, null, BaseConfiguration.class);
        }

    }



    /**
     * canIgnore decides whether the cancel button is shown. The dialog is never cancelable by back
     * press or outside touch, so without canIgnore the confirm button is the only way to close it.
     * The button reads install when the APK already exists in the downloads directory, and
     * download-and-install otherwise.
     */
    private void showUpdateDialog(final BaseActivity activity, final UpdateInfo updateInfo, boolean canIgnore) {
        String packageName = updateInfo.getApkDownloadUrl();
        // The last path segment becomes the file name, e.g. "dl/app-2.apk" gives "app-2.apk". If
        // StringUtils rejects it, the app name is used instead.
        String[] strings = packageName.split("/");
        this.apkFileName = strings[strings.length - 1];
        if (!StringUtils.isValid(this.apkFileName)) {
            this.apkFileName = activity.getResources().getString(R.string.app_name);
        }

        final String apkPath = StorageDirs.getDownloadsDir(activity) + "/" + this.apkFileName;
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            Logger.debug(UpdateManager.TAG, "newest apkFile exist!");
            this.buttonText = activity.getResources().getString(R.string.install);
            this.apkExists = true;
        } else {
            this.buttonText = activity.getResources().getString(R.string.download_and_install);
            this.apkExists = false;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.updateinfo_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        final TextView sureButton = (TextView) view.findViewById(R.id.sure_btn);
        sureButton.setText(this.buttonText);
        TextView contentText = (TextView) view.findViewById(R.id.content_txt);
        contentText.setText(updateInfo.getTipsMessage());
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        dialog.show();
        Logger.debug(UpdateManager.TAG, "showUpdateAppDialog!");
        if (canIgnore) {
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            view.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }

        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Storage write permission is requested before installing or downloading. The
                // dialog is dismissed right after the request whatever the user answers, and a
                // denial does nothing.
                activity.requestPermission(new BaseActivity.PermissionCallback() {
                    public void onGranted() {
                        if (UpdateManager.this.apkExists) {
                            RemoteUpdateApi.getInstance().openLink(activity, apkPath);
                        } else {
                            // Exceptions while starting the download are caught so the click
                            // handler does not crash.
                            try {
                                UpdateManager.this.downloadApk(activity, updateInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    public void onDenied() {
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE", true);
                dialog.dismiss();

            }
        });
    }

    /**
     * Derives the file name the same way as showUpdateDialog instead of reading the apkFileName
     * field, so it works from the UpdateInfo alone. Installation starts only from onFinished.
     * Other events, or a null task from createTask, lead to no install.
     */
    private void downloadApk( final Context context,final UpdateInfo updateInfo) {
        String packageName = updateInfo.getApkDownloadUrl();
        String[]  strings = packageName.split("/");
        String apkFileName = strings[strings.length - 1];
        if (!StringUtils.isValid(apkFileName)) {
            apkFileName = context.getResources().getString(R.string.app_name);
        }

        final DownloadTaskManager.DownloadConfig config = new DownloadTaskManager.DownloadConfig();
        config.setName(apkFileName);
        config.setFileName(apkFileName);
        config.setUrl(packageName);

        config.setFileSavePath(StorageDirs.getDownloadsDir(context));
        config.getExtraParams().put("updateApk", "true");
        DownloadTask apkTask = ForegroundNotifier.getInstance().createTask(config);
        if (apkTask != null) {
            apkTask.setDownloadTaskListener(new DownloadTask.DownloadTaskListener() {
                public void onPrepared(DownloadTask downloadTask) {
                }

                public void onPaused(DownloadTask downloadTask) {
                }

                public void onProgress(DownloadTask downloadTask, long l, long l1, boolean b) {
                }

                public void onResumed(DownloadTask downloadTask) {
                }

                public void onFinished(DownloadTask downloadTask) {
                    // The installer gets the save directory joined with the file name, the same
                    // path showUpdateDialog checks for an existing APK.
                    RemoteUpdateApi.getInstance().openLink(context, config.getFileSavePath() + "/" + config.getFileName());
                }

                public void onError(DownloadTask downloadTask, Throwable throwable, int i, boolean b) {
                }

                public void onDeleted(DownloadTask downloadTask) {
                }
            });
        }
    }
}
