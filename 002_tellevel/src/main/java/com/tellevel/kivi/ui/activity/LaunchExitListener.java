/*
 * Answers the launch permission request: if granted, the launch goes on; if denied, System.exit(0)
 * ends the whole process rather than just this activity.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;

class LaunchExitListener implements BaseActivity.PermissionCallback {

    final LaunchActivity activity;

    LaunchExitListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The apk is copied before the launch ad and MainActivity.
        this.activity.downloadApkIfMissing();
        this.activity.startLaunch();
    }

    @Override
    public void onDenied() {
        System.exit(0);
    }
}
