/*
 * Keeps a foreground notification that sums up download progress, driven by action intents that
 * callers send through sendAction. Each onStartCommand either refreshes the downloading list from
 * DownloadTaskManager.DEFAULT_INSTANCE or records a finished task. It then posts a rebuild of the
 * notification to the main handler. The rebuild fills two RemoteViews from the shared
 * downloadingTasks and finishedTasks lists and calls startForeground with the same id each time,
 * so one notification is replaced rather than a new one added. finishedTasks only grows while the
 * service instance lives.
 */
package com.tellevel.heroescapelib.core.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

    /**
     * Action strings matched in onStartCommand; each of them ends in a notification refresh.
     */
    public static final String ACTION_DOWNLOAD_START = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_START";
    public static final String ACTION_DOWNLOAD_PAUSE = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_PAUSE";
    public static final String ACTION_DOWNLOAD_RESUME = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_RESUME";
    public static final String ACTION_DOWNLOAD_FINISH = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_FINISH";
    public static final String ACTION_DOWNLOAD_DELETE = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_DELETE";
    public static final String ACTION_DOWNLOAD_ERROR = "com.tellevel.heroescapelib.download.ACTION.DOWNLOAD_ERROR";
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Serves both as the foreground notification id and as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 2;
    /**
     * Snapshot taken from DownloadTaskManager on every action except finish; while it is still
     * null, updateViews shows the completed text.
     */
    private List<DownloadTask> downloadingTasks;
    /**
     * Tasks recorded as finished during this service instance; their count is the done part of the
     * progress fraction.
     */
    private List<DownloadTask> finishedTasks = new ArrayList<>();
    private RemoteViews smallRemoteViews;
    private RemoteViews bigRemoteViews;

    /**
     * Starts the service, or reaches the running one, with the action and the task id in the extra
     * downloadTaskId; only the finish action reads that id.
     */
    public static void sendAction(Context context, String action, int taskId) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("downloadTaskId", taskId);
        intent.setAction(action);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding; clients reach the service only through start intents.
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        // Leaves the foreground state and removes its notification before the normal stop.
        stopForeground(true);
        return super.stopService(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system can pass a null intent when it recreates this sticky service; nothing is
        // refreshed in that case.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_DOWNLOAD_START.equals(action)) {
                downloadingTasks = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
                postForegroundNotification();
            } else if (ACTION_DOWNLOAD_PAUSE.equals(action)) {
                downloadingTasks = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
                postForegroundNotification();
            } else if (ACTION_DOWNLOAD_RESUME.equals(action)) {
                downloadingTasks = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
                postForegroundNotification();
            } else if (ACTION_DOWNLOAD_FINISH.equals(action)) {
                // Finish keeps the last downloadingTasks snapshot and only appends to
                // finishedTasks; a missing extra gives -1.
                addFinishedTask(intent.getIntExtra("downloadTaskId", -1));
                postForegroundNotification();
            } else if (ACTION_DOWNLOAD_DELETE.equals(action)) {
                downloadingTasks = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
                postForegroundNotification();
            } else if (ACTION_DOWNLOAD_ERROR.equals(action)) {
                downloadingTasks = DownloadTaskManager.DEFAULT_INSTANCE.getDownloadingTasks();
                postForegroundNotification();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which brings
        // the null intent handled above.
        return Service.START_STICKY;
    }

    /**
     * Looks the id up in the manager's finished list and adds the first match. An unknown id adds
     * nothing, and the same id sent twice is added twice.
     */
    private void addFinishedTask(int downloadId) {
        List<DownloadTask> list = DownloadTaskManager.DEFAULT_INSTANCE.getFinishedTasks();
        for (DownloadTask task : list) {
            if (task.getId() == downloadId) {
                finishedTasks.add(task);
                break;
            }
        }
    }

    private void postForegroundNotification() {
        // Because this runs later on the main handler, the notification reflects whatever the
        // shared lists hold when it runs, not at the moment onStartCommand was called.
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(DownloadService.this, AppContext.getInstance().getActivityClass());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("toDownload", true);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_UPDATE_CURRENT updates the extras of an existing PendingIntent with
                    // this request code instead of making another.
                    PendingIntent pi = PendingIntent.getActivity(DownloadService.this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification.Builder builder = null;
                    // From Android O a notification needs a channel; creating one whose id already
                    // exists does not add a second, so this can run on every refresh.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelId = "swing_music_download";
                        NotificationChannel channel = new NotificationChannel(channelId, "Swing Music Download", NotificationManager.IMPORTANCE_LOW);
                        NotificationManager mgr = (NotificationManager) DownloadService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                        mgr.createNotificationChannel(channel);
                        builder = new Notification.Builder(DownloadService.this, channelId);
                    } else {
                        builder = new Notification.Builder(DownloadService.this);
                    }
                    // setGroup exists only from API 20 onward.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        builder.setGroup("music_download");
                    }
                    Notification n = builder.setSmallIcon(R.drawable.ic_cloud_download_white_24dp)
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(pi)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setOngoing(true)
                            .build();
                    // The custom views are set on the fields after build, in place of the
                    // builder's default layout.
                    n.contentView = buildSmallView();
                    n.bigContentView = buildBigView();
                    // Each call replaces the notification with the same id and keeps the service
                    // in the foreground.
                    startForeground(NOTIFICATION_ID, n);
                } catch (Exception e) {
                    // Any failure while building or posting is only printed, and nothing is
                    // retried.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the RemoteViews once and refreshes its text on each call, so the same object is
     * reused across refreshes.
     */
    private RemoteViews buildSmallView() {
        if (smallRemoteViews == null)
            smallRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_download_small);
        updateViews(smallRemoteViews);
        return smallRemoteViews;
    }

    private RemoteViews buildBigView() {
        if (bigRemoteViews == null) {
            bigRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_download_small);
        }
        updateViews(bigRemoteViews);
        return bigRemoteViews;
    }


    /**
     * Active means downloading or waiting, and active names are joined with commas. Progress is
     * finished over finished plus listed tasks; for example, 2 finished and 3 listed give "2/5".
     */
    private void updateViews(RemoteViews remoteViews) {
        String nameContainer = "";
        if (downloadingTasks != null && downloadingTasks.size() > 0) {
            boolean noActiveTasks = true;
            List<DownloadTask> pausedTasks = new ArrayList<>();
            List<DownloadTask> errorTasks = new ArrayList<>();
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownloadTask task = downloadingTasks.get(i);
                if (task.getDownloadStatus() == DownloadTask.DownloadStatus.statusDownloading
                        || task.getDownloadStatus() == DownloadTask.DownloadStatus.statusWaiting) {
                    // A comma goes before every active name except the first one.
                    nameContainer += (nameContainer.isEmpty() ? "" : ",") + task.getName();
                    noActiveTasks = false;
                } else if (task.getDownloadStatus() == DownloadTask.DownloadStatus.statusPaused) {
                    pausedTasks.add(task);
                } else if (task.getDownloadStatus() == DownloadTask.DownloadStatus.statusError) {
                    errorTasks.add(task);
                }
            }
            // Paused and error counts show only when no task is active. Each part is a count, two
            // localized words and a trailing space, with paused before error.
            if (noActiveTasks) {
                if (pausedTasks != null && pausedTasks.size() > 0) {
                    nameContainer += pausedTasks.size() + " " + getResources().getString(R.string.download_task) + " "
                            + getResources().getString(R.string.paused) + " ";
                }
                if (errorTasks != null && errorTasks.size() > 0) {
                    nameContainer += errorTasks.size() + " " + getResources().getString(R.string.download_task) + " "
                            + getResources().getString(R.string.download_error) + " ";
                }
            }
            String progression = finishedTasks.size() + "/" + (finishedTasks.size() + downloadingTasks.size());
            remoteViews.setTextViewText(R.id.tvDownloadProcessTitle, getResources().getString(R.string.downloading_progress));
            remoteViews.setTextViewText(R.id.tvCurrentDownloadObjs, nameContainer);
            remoteViews.setTextViewText(R.id.tvDownloadProcess, progression);
        } else {
            // With a null or empty list the title text is not set here, so it keeps its earlier
            // value, and the progress text is cleared.
            Logger.info(TAG, "downloadingTasks is empty!");
            remoteViews.setTextViewText(R.id.tvCurrentDownloadObjs, getResources().getString(R.string.download_complete));
            remoteViews.setTextViewText(R.id.tvDownloadProcess, "");
        }
    }

}
