/*
 * On a login button click, records login type 1, starts the activity's profile tracker and, only
 * when no session exists yet, shows a progress dialog kept in the activity's dialog field.
 */
package com.tellevel.kivi.ui.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.tellevel.heroescapelib.core.account.SessionManager;

class LoginProgressClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginProgressClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loginType = 1;
        this.activity.profileTracker.startTracking();
        if (!SessionManager.getInstance().isLoggedIn()) {
            this.activity.dialog = new ProgressDialog(this.activity);
            this.activity.dialog.show();
        }
    }
}
