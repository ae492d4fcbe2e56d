/* Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): the sign-in
   button. A tap runs the app's own click listener, then answers the callback with a failure,
   since no Twitter sign-in is reachable here. */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;
    private View.OnClickListener onClickListener;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getText() == null || getText().length() == 0) setText("Log in with Twitter");
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onClick(v);
                final Callback<TwitterSession> cb = callback;
                if (cb != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cb.failure(new TwitterException("Twitter sign-in is not available"));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** The stand-in starts no sign-in activity, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
