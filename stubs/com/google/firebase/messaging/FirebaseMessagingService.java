/* Stand-in for Firebase Cloud Messaging (com.google.firebase, not served by Maven Central): a
   plain Service with the callback the app overrides. No push service delivers messages here; a
   test can start the service and call onMessageReceived with a RemoteMessage. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
