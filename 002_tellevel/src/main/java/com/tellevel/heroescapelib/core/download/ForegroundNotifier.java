package com.tellevel.heroescapelib.core.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.R;

/**
 * Posted on AppExecutor's main handler for each service action; rebuilds the whole notification from
 * the service's current lists.
 */
class ForegroundNotifier implements Runnable {

    /**
     * Used only on API 26 and later.
     */
    private static final String CHANNEL_ID = "music_download";

    final DownloadService service;

    ForegroundNotifier(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(service, AppContext.getInstance().getActivityClass());
            Bundle bundle = new Bundle();
            bundle.putBoolean("toDownload", true);
            intent.putExtras(bundle);
            // NEW_TASK is required to start an activity from a service context; CLEAR_TOP brings
            // an existing instance forward instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT with the fixed request code 2 keeps a single PendingIntent and
            // refreshes its extras on each post.
            PendingIntent pIntentForMyApp = PendingIntent.getActivity(service, 2,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification;
            // API 26 and later require a channel, which the support builder cannot set. Creating it
            // again on every post does not change the importance of an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, service.getString(R.string.downloading_progress), NotificationManager.IMPORTANCE_LOW);
                ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                notification = new Notification.Builder(service, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_cloud_download_white_24dp)
                        .setWhen(System.currentTimeMillis())
                        .setCustomContentView(service.buildSmallView())
                        .setCustomBigContentView(service.buildBigView())
                        .setContentIntent(pIntentForMyApp)
                        .setOngoing(true)
                        .build();
            } else {
                // Before API 26 the priority decides placement, and PRIORITY_MAX keeps the
                // notification near the top.
                notification = new NotificationCompat.Builder(service)
                        .setSmallIcon(R.drawable.ic_cloud_download_white_24dp)
                        .setWhen(System.currentTimeMillis())
                        .setCustomContentView(service.buildSmallView())
                        .setCustomBigContentView(service.buildBigView())
                        .setContentIntent(pIntentForMyApp)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setOngoing(true)
                        .build();
            }
            // Id 2 matches DownloadService.NOTIFICATION_ID; repeated calls with the same id
            // replace the shown notification instead of adding another.
            service.startForeground(2, notification);
        } catch (Exception e) {
            // A failure while building, such as a missing resource, is only printed, and the
            // previously shown notification stays.
            e.printStackTrace();
        }
    }
}
