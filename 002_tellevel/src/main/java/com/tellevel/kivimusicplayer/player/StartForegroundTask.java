/*
 * Builds the ongoing notification for PlayerService and moves the service to the foreground with
 * it. Tapping it opens the configured main activity with a toPlayMusic flag, and the built
 * notification is stored on the service.
 */
package com.tellevel.kivimusicplayer.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.R;

class StartForegroundTask implements Runnable {
    final PlayerService service;

    StartForegroundTask(PlayerService playerService) {
        service = playerService;
    }

    @Override
    public void run() {
        try {
            Intent openMainIntent = new Intent(service, MusicPlayerConfig.getMainActivityClass());
            Bundle bundle = new Bundle();
            bundle.putBoolean("toPlayMusic", true);
            openMainIntent.putExtras(bundle);
            // NEW_TASK is needed because the activity is started from a service context; CLEAR_TOP
            // brings back an existing main activity and closes the activities above it.
            openMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT puts these extras into any existing PendingIntent with request
            // code 1 instead of keeping the old ones.
            PendingIntent pendingMain = PendingIntent.getActivity(service, 1, openMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(service).setSmallIcon(R.drawable.ic_notification_app_logo).setWhen(System.currentTimeMillis()).setContentIntent(pendingMain).setCustomContentView(service.createSmallRemoteViews()).setCustomBigContentView(service.createBigRemoteViews()).setPriority(NotificationCompat.PRIORITY_MAX).setOngoing(true).build();
            service.startForeground(1, notification);
            service.notification = notification;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
