package com.tellevel.kivi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivi.R;

/**
 * Callback after login operation.
 */
class LoginCallback implements Callback {

    private final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object, String... additions) {
        handleLoginSuccess((User) object, additions);
    }

    /**
     * Saves the user, clears requesting, marks the result sent, reports RESULT_OK to the receiver
     * if any, dismisses the dialog, releases the Facebook button, then syncs the playlists; the
     * screen closes whether the sync succeeds or fails.
     */
    public void handleLoginSuccess(User currentUser, String... additions) {
        String loginSuccess = String.format(activity.getResources().getString(R.string.login_success),
                currentUser.getName());
        Toast.makeText(activity, loginSuccess, Toast.LENGTH_SHORT).show();
        SessionManager.getInstance().setUser(currentUser);
        activity.requesting = false;
        // LogoutCallback sets this back to false.
        activity.resultSent = true;
        if (activity.resultReceiver != null) {
            Bundle bundle = null;
            // The bundle is null, so the receiver gets only the result code.
            activity.resultReceiver.send(Activity.RESULT_OK, bundle);
        }
        // The dialog may never have been created, so it is checked for null first.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.facebookButton.release();
        activity.reloadData();
    }

    @Override
    public void onFailure(String data, int code) {
        String loginError;
        // Code 0 is shown as a network error; any other code as a login failure.
        if (code == 0) {
            loginError = activity.getResources().getString(R.string.network_error_tips);
        } else {
            loginError = activity.getResources().getString(R.string.login_fail);
        }
        Toast.makeText(activity, loginError, Toast.LENGTH_SHORT).show();
        // resultSent is set once the cancel result is sent, and the activity stays open.
        activity.requesting = false;
        if (activity.resultReceiver != null) {
            Bundle bundle = null;
            activity.resultReceiver.send(Activity.RESULT_CANCELED, bundle);
            activity.resultSent = true;
        }
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
