package com.tellevel.kivi.ui.widget.facebook;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

/**
 * The Facebook login button of the login screen. When there is no app session to end, its Facebook
 * login state is cleared, so the button shows login again.
 */
public class MyFBLoginButton extends LoginButton {

    public MyFBLoginButton(Context context) {
        super(context);
    }

    public MyFBLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFBLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ends the Facebook login this button made.
     */
    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Called after the app's own login succeeded. The Facebook login stays: SessionManager rebuilds
     * the user from its profile at the next start, and logging out of it here ends the app's
     * session. Only the button's tool tip goes.
     */
    public void release() {
        dismissToolTip();
    }
}
