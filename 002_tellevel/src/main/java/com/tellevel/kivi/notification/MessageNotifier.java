/*
 * Turns pushed messages into a custom notification. onMessage checks two user preferences, and for
 * trending messages reloads the trending page through TrendingCallback, which calls
 * showNotification only on success. showNotification builds small and big RemoteViews, binds
 * decoded text and starts an asynchronous image load into them. It then posts the notify call to
 * the main handler five seconds later.
 */
package com.tellevel.kivi.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.KiviApplication;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.prefs.MessagePrefs;
import com.tellevel.kivi.remote.TrendingRepository;
import com.tellevel.messagerbird.listener.MessageListener;
import com.tellevel.messagerbird.model.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageNotifier implements MessageListener {
  static final String TAG = MessageNotifier.class.getSimpleName();


  @Override
  public void onMessage(Message msg) {
    if (!MessagePrefs.getAllMessageReceive(KiviApplication.getInstance())) {
      Logger.info(TAG, "User disabled all message receive");
      return;
    }

    // Only type 0 (TYPE_TRENDING) is handled; any other type is ignored without logging.
    switch (msg.getType()) {
      case MessageType.TYPE_TRENDING:
        updateTrending(msg);
        break;
    }
  }

  private void updateTrending(final Message msg) {
    if (!MessagePrefs.getTrendingMessageReceive(KiviApplication.getInstance())) {
      Logger.warn(TAG, "User disabled trending message receive");
      return;
    }

    ResponseStatus responseStatus = new ResponseStatus();
    Logger.debug(TAG, "start to update trending data...");
    // The notification depends on this load: TrendingCallback only logs a failure, so no
    // notification appears.
    TrendingRepository.getInstance()
        .loadTrendingPage(new TrendingCallback(this, msg), true, responseStatus);
  }

  final void showNotification(final Message msg) {
    Context context = KiviApplication.getInstance();

    Intent intent = new Intent(context, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 3 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it each time; a
    // tap opens MainActivity in a new task, clearing activities above an existing instance.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    android.app.Notification notification = new NotificationCompat.Builder(KiviApplication.getInstance())
        .setSmallIcon(R.drawable.kivimusic_logo)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(pendingIntent)
        .setCustomContentView(buildSmallViews(msg))
        .setCustomBigContentView(buildBigViews(msg))
        .setPriority(Notification.PRIORITY_MAX)
        .setOngoing(true)
        .build();
    // Although the notification is ongoing, FLAG_AUTO_CANCEL removes it when the user taps it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    // Sound and vibration are added only for messages that ask for an alert.
    if (msg.needAlert()) {
      notification.defaults |= Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;
    }

    final NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // The five second delay lets the Glide load started in bindMessage set the bitmap on the same
    // RemoteViews before notify. An image arriving later is not shown, because ImageLoadTarget
    // does not notify again.
    AppExecutor.getInstance().getMainHandler()
        .postDelayed(new NotifyRunnable(this, notificationManager, notification), 5000);
  }

  private RemoteViews buildSmallViews(final Message msg) {
    Context context = KiviApplication.getInstance();

    RemoteViews remoteViews = null;
    if (remoteViews == null) {
      remoteViews = new RemoteViews(context.getPackageName(),
          R.layout.remote_view_message_small);
      applyDefaults(remoteViews);
    }

    bindMessage(remoteViews, msg);
    return remoteViews;
  }

  private RemoteViews buildBigViews(final Message msg) {
    Context context = KiviApplication.getInstance();

    RemoteViews remoteViews = null;
    if (remoteViews == null) {
      remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote_view_message);
      applyDefaults(remoteViews);
    }

    bindMessage(remoteViews, msg);
    return remoteViews;
  }

  private void applyDefaults(RemoteViews views) {

  }

  private void bindMessage(final RemoteViews remoteViews, final Message msg) {
    try {
      // Title and content arrive URL-encoded, so '%20' and '+' both decode to a space. An encoding
      // failure is only printed and leaves the later fields unset.
      remoteViews.setTextViewText(R.id.tvMessageTitle, URLDecoder.decode(msg.getTitle(), "utf8"));
      remoteViews.setTextViewText(R.id.tvMessageContent, URLDecoder.decode(msg.getContent(), "utf8"));
      // The timestamp is the time of binding, in month/day hour:minute form, not a time carried by
      // the message.
      remoteViews.setTextViewText(R.id
          .tvNotifyTime, new SimpleDateFormat("MM/dd HH:mm").format(new Date()));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Each call creates its own target, so the small and big views load the image separately.
    Glide.with(AppContext.getInstance().context).load(msg.getImageUrl()).asBitmap().into(new ImageLoadTarget(this, remoteViews));
  }

  public interface MessageType {
    int TYPE_TRENDING = 0;
  }
}
