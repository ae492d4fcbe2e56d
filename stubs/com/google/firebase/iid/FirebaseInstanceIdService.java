/* Stand-in for Firebase Instance ID (com.google.firebase, not served by Maven Central): a plain
   Service with the callback the app overrides; nothing calls it on its own here. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
