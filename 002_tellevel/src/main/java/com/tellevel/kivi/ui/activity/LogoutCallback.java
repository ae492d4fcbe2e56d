/*
 * Receives the outcome of a logout request for LoginActivity. On success it toasts a message
 * formatted with the user's name, resets resultSent, dismisses the dialog if it is showing, clears
 * the user from SessionManager and finishes the activity. On failure it only toasts and dismisses
 * the dialog, so the session and the screen stay as they were.
 */
package com.tellevel.kivi.ui.activity;

import android.widget.Toast;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivi.R;

/**
 * Callback after logout operation.
 */
class LogoutCallback implements Callback {

    private final LoginActivity activity;

    LogoutCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object, String... additions) {
        // The cast expects the data source to pass a User; any other type throws
        // ClassCastException.
        handleLogoutSuccess((User) object, additions);
    }

    public void handleLogoutSuccess(User currentUser, String... additions) {
        String loginSuccess = String.format(activity.getResources().getString(R.string.logout_success),
                currentUser.getName());
        Toast.makeText(activity, loginSuccess, Toast.LENGTH_SHORT).show();
        activity.resultSent = false;
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        SessionManager.getInstance().clearUser(currentUser);
        activity.finish();
    }

    @Override
    public void onFailure(String data, int code) {
        Toast.makeText(activity, activity.getResources().getString(R.string.logout_fail),
                Toast.LENGTH_SHORT).show();
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
