/*
 * Click handler that sets LoginActivity's loginType to 3. Only when SessionManager reports no
 * logged-in user does it create and show a new ProgressDialog in activity.dialog, which the login
 * callbacks later dismiss.
 */
package com.tellevel.kivi.ui.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.tellevel.heroescapelib.core.account.SessionManager;

class LoginClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loginType = 3;
        if (!SessionManager.getInstance().isLoggedIn()) {
            activity.dialog = new ProgressDialog(activity);
            activity.dialog.show();
        }
    }
}
