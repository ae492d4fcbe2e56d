/*
 * Handles the login button of the tips dialog shown after a failed extraction by opening the login
 * screen and waiting for its result through a ResultReceiver. A result of RESULT_OK retries
 * through the server lookup in fetchFromKiviSource; any other code reports failure to the caller's
 * callback if one was given.
 */
package com.tellevel.kivi.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.activity.LoginActivity;

class LoginClickListener implements View.OnClickListener{
    final StreamUrlResolver outer;
    final Activity activity;
    final KiviMusic kiviMusic;
    final StreamUrlResolver.StreamCallback callback;

    LoginClickListener(StreamUrlResolver streamUrlResolver, Activity activity1, KiviMusic kiviMusic1, StreamUrlResolver.StreamCallback streamCallback) {
        outer = streamUrlResolver;
        activity = activity1;
        kiviMusic = kiviMusic1;
        callback = streamCallback;
    }

    @Override
    public void onClick(View v) {
        // With a null handler the receiver runs onReceiveResult on whatever thread sends the
        // result, not on a fixed looper.
        LoginActivity.startLoginWithReceiver(activity, new ResultReceiver(null){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == Activity.RESULT_OK) {
                    outer.fetchFromKiviSource(kiviMusic, callback);
                } else {
                    if (callback != null) {
                        callback.streamFetchFail();
                    }
                }
            }
        });
    }
}
