/*
 * Tests Facebook and Twitter login, with the tests standing in for the sign-in services by calling
 * the callbacks LoginActivity registers. `next` builds the login screen from the intent the
 * previous screen started, and `user` finds the user the stub server stored under an id. The
 * Facebook test follows the drawer's name through login and logout. The Twitter test follows a
 * failed click, a network failure, a successful retry and an ignored later sign-in, while a
 * ResultReceiver records the result codes.
 */
package com.tellevel.kivi.ui.activity;

import static com.tellevel.kivi.ui.activity.CommentTest.serverState;
import static com.tellevel.kivi.ui.activity.CommentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Log in and out with Facebook or Twitter. The sign-in services can't sign in here: the tests hand
 * the app what they would answer, through the callbacks the login screen registers.
 */
public class LoginTest extends AppTestBase {

    static LoginActivity next(Activity from) {
        // Takes the next started intent from `from`'s shadow, so each call takes a later start.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The user the server was sent under this id (it keeps one per id). */
    static JSONObject user(String userId) throws Exception {
        // Returns the first user in the stub's "users" array whose userId matches, or null when
        // none does.
        JSONArray users = new JSONObject(serverState()).getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("userId").equals(userId)) return users.getJSONObject(i);
        }
        return null;
    }

    @Before
    @After
    public void logOut() {
        SessionManager.getInstance().clearUser(null);
    }

    @Test
    public void facebookLoginShowsTheUserInTheDrawerAndLogoutClearsIt() throws Exception {
        ActivityController<MainActivity> main = launch();
        TextView userName = (TextView) main.get().findViewById(R.id.tvUserName);
        assertEquals("Log in", userName.getText().toString());
        main.get().findViewById(R.id.ivUserAvatar).performClick();
        LoginActivity login = next(main.get());
        login.findViewById(R.id.login_button).performClick();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Facebook's answer: the token, the login result, then the profile it fetches.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "1001",
                Collections.singleton("email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(4102444800000L), null, null);
        // The current token is set before the callback runs, and the profile only after it, in the
        // order the comment above gives.
        AccessToken.setCurrentAccessToken(token);
        new FacebookLoginCallback(login).onSuccess(new LoginResult(token, Collections.singleton("email"),
                Collections.<String>emptySet()));
        Profile.setCurrentProfile(new Profile("1001", "Ada", null, "Lee", "Ada Lee", null));
        waitFor(login::isFinishing);
        JSONObject user = user("1001");
        assertEquals("1", user.getString("userType"));
        assertEquals("fb-token", user.getString("tokenValue"));
        // Compared as text, so the expiry time must reach the server in milliseconds.
        assertEquals("4102444800000", user.getString("tokenExpiresAt"));
        // Pausing and resuming main makes the drawer show the current session again.
        main.pause().resume();
        assertEquals("Ada Lee", userName.getText().toString());

        // Logging out of Facebook from the same button ends the app's session.
        main.get().findViewById(R.id.ivUserAvatar).performClick();
        LoginActivity again = next(main.get());
        // While logged in, the same button asks for confirmation, and the positive button logs
        // out.
        again.findViewById(R.id.login_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        assertEquals("Logged out, Ada Lee", ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        assertEquals("Log in", userName.getText().toString());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void twitterLoginRetriesAfterAFailureAndIsNotRepeated() throws Exception {
        MainActivity main = launch().get();
        final List<Integer> results = new ArrayList<>();
        // A receiver with no handler; each result code the login screen sends back is appended to
        // `results`.
        LoginActivity.startLoginWithReceiver(main, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        });
        final LoginActivity login = next(main);
        login.findViewById(R.id.twitter_login_button).performClick();
        // With no real Twitter service here, the button's own attempt fails with a toast and
        // closes the progress dialog.
        waitFor(() -> "login error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.dialog.isShowing());

        TwitterLoginCallback callback = new TwitterLoginCallback(login);
        TwitterSession session = new TwitterSession(new TwitterAuthToken("tw-token", "secret"), 42L, "kit");
        // The local `server` holds the saved property and hides the stub field here. Port 1 makes
        // the upload fail.
        String server = System.getProperty("kivi.server");
        System.setProperty("kivi.server", "http://127.0.0.1:1");
        try {
            callback.success(new Result<>(session));
            waitFor(() -> results.size() == 1);
        } finally {
            System.setProperty("kivi.server", server);
        }
        // The failed upload reports RESULT_CANCELED and leaves the login screen open for a retry.
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        callback.success(new Result<>(session));
        waitFor(login::isFinishing);
        // The receiver saw the failure first and then the success.
        assertEquals(Arrays.asList(Activity.RESULT_CANCELED, Activity.RESULT_OK), results);
        assertFalse(login.dialog.isShowing());
        JSONObject user = user("42");
        assertEquals("3", user.getString("userType"));
        assertEquals("tw-token", user.getString("tokenValue"));
        assertEquals("", user.getString("avatarUrl"));
        // Formatted in the JVM's default time zone.
        assertEquals("2099-12-21", new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.getLong("tokenExpiresAt"))));
        assertEquals("kit", SessionManager.getInstance().getUser().getName());
        // Logged in, another sign-in is not sent.
        callback.success(new Result<>(new TwitterSession(new TwitterAuthToken("t2", "s2"), 43L, "other")));
        // The pause and idle give any upload time to reach the stub before the check that no user
        // 43 exists.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(user("43"));
    }
}
