/*
 * Facebook ProfileTracker that acts on the first profile change only: it stops tracking, then
 * passes a non-null new profile to submitFacebookProfile, or calls checkLogin when the profile was
 * cleared.
 */
package com.tellevel.kivi.ui.activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.tellevel.heroescapelib.device.Logger;

/**
 * Facebook ProfileTracker
 */
class LoginProfileTracker extends ProfileTracker {

    private final LoginActivity activity;

    LoginProfileTracker(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        Logger.debug(LoginActivity.TAG, "onCurrentProfileChanged");
        this.stopTracking();
        if (currentProfile != null) {
            activity.submitFacebookProfile(currentProfile);
        } else {
            activity.checkLogin();
        }
    }
}
