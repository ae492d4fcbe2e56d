/*
 * Handles the Facebook SDK login result for LoginActivity by writing into its fields. On success
 * it toasts, logs the access token's metadata at debug level with the token text masked, and
 * stores the token string and its expiry on the activity. It then submits the current Profile if
 * one is loaded and dismisses the progress dialog. Cancel and error only toast and dismiss the
 * dialog, and error also prints the stack trace.
 */
package com.tellevel.kivi.ui.activity;

import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.tellevel.heroescapelib.device.Logger;

/**
 * This callback will be triggered when login succeeded, failed or canceled.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    private final LoginActivity activity;

    FacebookLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        Toast.makeText(activity, "login success", Toast.LENGTH_SHORT).show();
        AccessToken at = loginResult.getAccessToken();
        Logger.debug(LoginActivity.TAG, "****************facebook loginResult******************");
        Logger.debug(LoginActivity.TAG, "accessToken:<hidden>");
        Logger.debug(LoginActivity.TAG, "getApplicationId:" + at.getApplicationId());
        Logger.debug(LoginActivity.TAG, "getUserId:" + at.getUserId());
        Logger.debug(LoginActivity.TAG, "getExpires:" + at.getExpires());
        Logger.debug(LoginActivity.TAG, "getDeclinedPermissions:" + at.getDeclinedPermissions());
        Logger.debug(LoginActivity.TAG, "getPermissions:" + at.getPermissions());
        Logger.debug(LoginActivity.TAG, "getSource:" + at.getSource().name());
        Logger.debug(LoginActivity.TAG, "**************************************************");
        activity.tokenValue = at.getToken();
        // getExpires gives a Date, and getTime turns it into milliseconds since the epoch, the
        // unit kept in tokenExpiresAt.
        activity.tokenExpiresAt = at.getExpires().getTime();
        Profile profile = Profile.getCurrentProfile();
        // With no current profile, nothing is submitted from here and only the dialog is
        // dismissed.
        if (profile != null) {
            activity.submitFacebookProfile(profile);
        }
        activity.dialog.dismiss();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "login cancel", Toast.LENGTH_SHORT).show();
        activity.dialog.dismiss();
    }

    @Override
    public void onError(FacebookException e) {
        Toast.makeText(activity, "login error", Toast.LENGTH_SHORT).show();
        // LoginClickListener creates the dialog only when no user is logged in, so it can be null
        // here.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        e.printStackTrace();
    }
}
