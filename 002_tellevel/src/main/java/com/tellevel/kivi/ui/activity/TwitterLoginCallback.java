/*
 * Twitter SDK login callback for LoginActivity. On success it hands the TwitterSession in
 * result.data to submitTwitterSession and does not touch the dialog itself. On failure it toasts
 * an error and dismisses the dialog when one exists.
 */
package com.tellevel.kivi.ui.activity;

import android.widget.Toast;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {

    private final LoginActivity activity;

    TwitterLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        activity.submitTwitterSession(result.data);
    }

    @Override
    public void failure(TwitterException exception) {
        Toast.makeText(activity, "login error", Toast.LENGTH_SHORT).show();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
