/*
 * Presents a login screen with Facebook and Twitter sign-in, turns the chosen provider's result
 * into a User and sends it to AdEventManager.login, then stores the returned user in
 * SessionManager and syncs playlists before closing. Each button click records pendingLoginType,
 * so onActivityResult forwards the returned intent only to that provider's SDK handler. For
 * Facebook, the login callback saves the token and expiry into fields, and either that callback or
 * the ProfileTracker submits the profile, which reads those fields. A loginInProgress flag keeps a
 * second server login from starting while one is running. An optional ResultReceiver from the
 * caller gets RESULT_OK on success, and RESULT_CANCELED on failure or when the user backs out
 * without logging in.
 */
package com.tellevel.swingmusic.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimusicplayer.playlist.ConfigStore;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.analytics.AnalyticsEventFactory;
import com.tellevel.swingmusic.manager.AdEventManager;
import com.tellevel.swingmusic.ui.widget.facebook.MyFBLoginButton;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Created in initFacebookLogin; it stops itself after its first profile change, so the
     * Facebook button restarts it on each click, and onDestroy stops it.
     */
    private ProfileTracker profileTracker;
    /**
     * Optional caller callback read from the "resultReceiver" extra; while null, no outcome is
     * reported anywhere in this class.
     */
    private ResultReceiver resultReceiver;
    private MyFBLoginButton facebookLoginButton;
    private TwitterLoginButton twitterLoginButton;
    /**
     * Collects Facebook SDK results, but only sees them when onActivityResult forwards them while
     * pendingLoginType is 1.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Set true after a successful server login and false after logout; the back handlers use it to
     * decide whether to report RESULT_CANCELED.
     */
    private boolean loggedIn = false;
    /**
     * Facebook token kept between the login callback and submitFacebookUser, which copies it into
     * the User.
     */
    private String accessToken = "";

    /**
     * Spinner created only when a login button is clicked with no session, so it can stay null;
     * every dismissal null-checks it.
     */
    private Dialog progressDialog3 = null;
    /**
     * 1 after a Facebook click, 3 after a Twitter click, -1 before any click.
     */
    private int pendingLoginType = -1;
    /**
     * Guards submitUser against a second concurrent server login, for example when both the login
     * callback and the profile tracker submit a Facebook profile; reset in both server callbacks.
     */
    private boolean loginInProgress;
    /**
     * Expiry in epoch milliseconds from AccessToken.getExpires(), paired with accessToken.
     */
    private long tokenExpiresAt;


    /**
     * Adds each given Intent flag; a null or empty varargs array just launches with no extra
     * flags.
     */
    public static void start(Context context, int... flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (flags != null && flags.length > 0) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Like the other start, but also passes the receiver as a Parcelable extra so the new activity
     * can report the login outcome; a null receiver is not put in the intent.
     */
    public static void start(Context context, ResultReceiver resultReceiver, int... flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (flags != null && flags.length > 0) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        if (resultReceiver != null) {
            intent.putExtra("resultReceiver", resultReceiver);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initFacebookLogin();
        initTwitterLogin();

        // The cast matches what start(Context, ResultReceiver, ...) stored, since ResultReceiver
        // is Parcelable.
        Parcelable p = getIntent().getParcelableExtra("resultReceiver");
        if (p != null) {
            this.resultReceiver = (ResultReceiver) p;
        }
        // This view closes the screen without logging in, shows a confirmation toast and sends an
        // analytics event; the receiver is not notified here.
        findViewById(R.id.vTellUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.tell_us_success), Toast.LENGTH_LONG).show();
                EventTracker.send(
                        AnalyticsEventFactory.getInstance().facebookLoginEvent());
            }
        });
    }

    private void initFacebookLogin() {
        facebookLoginButton = (MyFBLoginButton) findViewById(R.id.login_button);
        facebookLoginButton.setText("Facebook Login");
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the SDK starts its own activity, so onActivityResult routes the
                // result to callbackManager.
                pendingLoginType = 1;
                // Restarted because the tracker stops itself after one change.
                profileTracker.startTracking();

                // No spinner when a session already exists, since submitUser then ignores the
                // login anyway.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    progressDialog3 = new ProgressDialog(LoginActivity.this);
                    progressDialog3.show();
                }
            }
        });
        facebookLoginButton.registerLoginCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            // Saves token and expiry before submitting, because submitFacebookUser reads them from
            // fields; if no current profile exists yet, submission is left to the ProfileTracker
            // when the profile arrives.
            public void handleLoginResult(LoginResult loginResult) {
                Toast.makeText(LoginActivity.this, "login success", Toast.LENGTH_SHORT).show();
                AccessToken accessToken = loginResult.getAccessToken();
                Logger.debug(TAG, "****************facebook loginResult******************");
                Logger.debug(TAG, "accessToken:[hidden]");
                Logger.debug(TAG, "getApplicationId:" + accessToken.getApplicationId());
                Logger.debug(TAG, "getUserId:" + accessToken.getUserId());
                Logger.debug(TAG, "getExpires:" + accessToken.getExpires());
                Logger.debug(TAG, "getDeclinedPermissions:" + accessToken.getDeclinedPermissions());
                Logger.debug(TAG, "getPermissions:" + accessToken.getPermissions());
                Logger.debug(TAG, "getSource:" + accessToken.getSource().name());
                Logger.debug(TAG, "**************************************************");
                LoginActivity.this.accessToken = accessToken.getToken();
                LoginActivity.this.tokenExpiresAt = accessToken.getExpires().getTime();
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    submitFacebookUser(profile);
                }
                // The spinner is dismissed whether or not a profile was available to submit.
                if (progressDialog3 != null) {
                    progressDialog3.dismiss();
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, "login cancel", Toast.LENGTH_SHORT).show();

                if (progressDialog3 != null) {
                    progressDialog3.dismiss();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(LoginActivity.this, "login error", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                if (progressDialog3 != null) {
                    progressDialog3.dismiss();
                }
            }
        });
        // A new profile is submitted; a null profile means the SDK no longer has a current
        // profile, which runs logout.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile profile) {
                Logger.debug(TAG, "onCurrentProfileChanged");
                // Stopping on the first change limits the tracker to one submission per click.
                stopTracking();
                if (profile != null) {
                    submitFacebookUser(profile);
                } else {
                    logout();
                }
            }
        };
        // Tracking also starts at creation, so a profile change before any click is handled too.
        profileTracker.startTracking();


    }

    /**
     * Precondition: accessToken and tokenExpiresAt must already hold this login's values, set by
     * the login callback, for the User to carry the current token; the user type 1 matches the
     * Facebook branch elsewhere.
     */
    private void submitFacebookUser(Profile profile) {
        User user = new User();
        user.setUserId(profile.getId());
        user.setUserType(1);
        user.setName(profile.getName());
        user.setTokenValue(accessToken);
        user.setTokenExpiresAt(tokenExpiresAt);
        // Requests a 200 by 200 profile picture URI as the avatar.
        user.setAvatarUrl(profile.getProfilePictureUri(200, 200).toString());
        submitUser(user);
    }

    private void initTwitterLogin() {
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        twitterLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes onActivityResult route the result to the Twitter button.
                pendingLoginType = 3;
                if (!SessionManager.getInstance().isLoggedIn()) {
                    progressDialog3 = new ProgressDialog(LoginActivity.this);
                    progressDialog3.show();
                }
            }
        });
        // Success leaves the spinner to submitUser's server callbacks; failure reports and
        // dismisses it here.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                submitTwitterUser(result.data);
            }

            @Override
            public void failure(TwitterException exception) {
                Toast.makeText(LoginActivity.this, "login error", Toast.LENGTH_SHORT).show();
                if (progressDialog3 != null) {
                    progressDialog3.dismiss();
                }
            }
        });
    }

    /**
     * Builds a type 3 user from the Twitter session, converting the numeric user id to a string
     * and using the session's auth token.
     */
    private void submitTwitterUser(TwitterSession session) {
        User user = new User();
        user.setUserId(String.valueOf(session.getUserId()));
        user.setUserType(3);
        user.setName(session.getUserName());
        user.setTokenValue(session.getAuthToken().token);

        // Far-future expiry for Twitter tokens
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-DD");
        // On a parse failure the expiry is not set and the user is still submitted.
        try {
            Date date = simpleDateFormat.parse("2099-12-21");
            user.setTokenExpiresAt(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The avatar URL is left empty for Twitter users.
        user.setAvatarUrl("");
        submitUser(user);
    }

    /**
     * Does nothing when a session exists or a server login is running, so duplicate calls are
     * dropped, not queued. Success stores the server's returned user rather than the one sent,
     * notifies the receiver and reloads data; failure reports, clears the flag and leaves the
     * screen open for another try.
     */
    private void submitUser(final User user) {
        if (!SessionManager.getInstance().isLoggedIn() && !loginInProgress) {
            loginInProgress = true;
            AdEventManager.getInstance().login(user, new ResponseStatus<User>() {
                @Override
                public void onSuccess(User data, String... otherData) {
                    handleLoginSuccess(data, otherData);
                }

                public void handleLoginSuccess(User data, String... otherData) {
                    String msg = String.format(getResources().getString(R.string.login_success), data.getName());
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    SessionManager.getInstance().setUser(data);
                    loginInProgress = false;
                    loggedIn = true;
                    if (resultReceiver != null) {
                        resultReceiver.send(Activity.RESULT_OK, null);
                    }
                    if (progressDialog3 != null && progressDialog3.isShowing()) {
                        progressDialog3.dismiss();
                    }
                    // Runs after a Twitter login as well as a Facebook one.
                    facebookLoginButton.resetLoginState();
                    // reloadData finishes the activity, so this is the last step.
                    reloadData();
                }


                @Override
                public void onFailure(String message, int statusCode) {
                    String errorMsg = null;
                    // A status of 0 gets the network error text; any other code gets the generic
                    // login failure text.
                    if (statusCode == 0) {
                        // Network error
                        errorMsg = getResources().getString(R.string.network_error_tips);
                    } else {
                        errorMsg = getResources().getString(R.string.login_fail);
                    }
                    Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                    loginInProgress = false;
                    if (resultReceiver != null) {
                        resultReceiver.send(Activity.RESULT_CANCELED, null);
                    }
                    if (progressDialog3 != null && progressDialog3.isShowing()) {
                        progressDialog3.dismiss();
                    }

                }


            });
        }
    }

    /**
     * Syncs playlists for the new session and closes the screen whether the sync succeeds or
     * fails; the progress dialog is dismissed explicitly only on success.
     */
    private void reloadData() {
        showProgressDialog("Reload data from service");
        ConfigStore.getInstance().syncPlaylists(new ResponseStatus() {

            @Override
            public void onSuccess(Object data, String... otherData) {
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailure(String message, int statusCode) {
                finish();
            }
        });

    }

    /**
     * Reached when the Facebook profile becomes null. Without a session it cleans up and closes;
     * with one it sends the stored user to AdEventManager.deliverUser and clears the session only
     * on success, so a failure keeps the user logged in and the screen open.
     */
    private void logout() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (progressDialog3 != null && progressDialog3.isShowing()) {
                progressDialog3.dismiss();
            }
            facebookLoginButton.resetLoginState();
            finish();
        } else {
            User user = SessionManager.getInstance().getUser();
            AdEventManager.getInstance().deliverUser(user, new ResponseStatus<User>() {
                @Override
                public void onSuccess(User data, String... otherData) {
                    handleLogoutSuccess(data, otherData);
                }

                public void handleLogoutSuccess(User data, String... otherData) {
                    String msg = String.format(getResources().getString(R.string.logout_success), data.getName());
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    loggedIn = false;
                    if (progressDialog3 != null && progressDialog3.isShowing()) {
                        progressDialog3.dismiss();
                    }

                    // Clears the session using the user returned by the server.
                    SessionManager.getInstance().clearUser(data);
                    finish();
                }


                @Override
                public void onFailure(String message, int statusCode) {
                    String errorMsg = getResources().getString(R.string.logout_fail);
                    Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    if (progressDialog3 != null && progressDialog3.isShowing()) {
                        progressDialog3.dismiss();
                    }
                }


            });
        }
    }


    /**
     * Only the provider whose button was clicked last sees the result; while pendingLoginType is
     * still -1 the result goes to neither.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (pendingLoginType) {
            case 1:
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            case 3:
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);
                break;
        }


    }

    @Override
    protected void onDestroy() {
        // Stops the tracker so its profile callbacks no longer reach this activity after it is
        // destroyed.
        profileTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Backing out before a completed login tells the caller RESULT_CANCELED; after success
        // nothing more is sent, since RESULT_OK already went out.
        if (!loggedIn && resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_CANCELED, null);
        }
    }


    @Override
    public void back(View view) {
        super.back(view);
        // Reports the same outcome as onBackPressed for BaseActivity's view-based back action.
        if (!loggedIn && resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_CANCELED, null);
        }
    }


}
