/*
 * Delayed task that posts the prepared notification under the fixed id 3, so each new message
 * notification replaces the one still shown.
 */
package com.tellevel.kivi.notification;

import android.app.Notification;
import android.app.NotificationManager;

class NotifyRunnable implements Runnable {
  final MessageNotifier owner;
  final NotificationManager manager;
  final Notification notification;

  NotifyRunnable(MessageNotifier owner, NotificationManager manager,
      Notification notification) {
    this.owner = owner;
    this.manager = manager;
    this.notification = notification;
  }

  @Override
  public void run() {
    manager.notify(3, notification);
  }
}
