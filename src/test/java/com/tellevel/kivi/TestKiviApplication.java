package com.tellevel.kivi;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * The application as Robolectric runs it (it picks this class by its name, "Test" + the manifest's
 * application): the real KiviApplication, with the Facebook SDK's own traffic to Facebook's hosts
 * (app settings, login button tips, app events) kept from starting. Set before the application
 * starts the SDK.
 */
public class TestKiviApplication extends KiviApplication {

    public TestKiviApplication() {
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
    }
}
