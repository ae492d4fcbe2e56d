package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;

/**
 * Handles the permission result on launch.
 */
class LaunchExitListener implements BaseActivity.PermissionCallback {

    final LaunchActivity activity;

    LaunchExitListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The download is started before the activity finishes.
        this.activity.downloadApkIfMissing();
        this.activity.finish();
    }

    @Override
    public void onDenied() {
        // System.exit ends the whole process, not just this activity.
        System.exit(0);
    }
}
