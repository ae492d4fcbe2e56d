/*
 * Sends a logged-out user to the login screen as soon as the comment field gains focus; losing
 * focus, or gaining it while logged in, does nothing.
 */
package com.tellevel.kivi.ui.activity;

import android.view.View;

import com.tellevel.heroescapelib.core.account.SessionManager;

class CommentFocusListener implements View.OnFocusChangeListener {

    final CommentActivity activity;

    CommentFocusListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!SessionManager.getInstance().isLoggedIn()) {
                LoginActivity.startLogin(this.activity);
            }
        }
    }
}
