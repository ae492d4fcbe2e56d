/*
 * Signs the user in through Facebook or Twitter, turns the SDK result into a User, and sends it to
 * UserService. Each SDK button has its own click listener and callback, and onActivityResult sends
 * the returned result to one SDK, chosen by loginType. A ResultReceiver passed in the launching
 * Intent receives RESULT_CANCELED when the user leaves by back, unless resultSent is set.
 * reloadData and checkLogin are follow-up steps: the first syncs playlists, and the second either
 * closes the screen or passes the session user to deliverUser.
 */
package com.tellevel.kivi.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.remote.UserService;
import com.tellevel.kivi.ui.widget.facebook.MyFBLoginButton;
import com.tellevel.kivimusicplayer.playlist.ConfigStore;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class LoginActivity extends BaseActivity {
    static final String TAG = LoginActivity.class.getSimpleName();

    ResultReceiver resultReceiver;

    ProfileTracker profileTracker;

    /**
     * submitFacebookProfile reads this together with tokenValue. If neither is filled before then,
     * the User gets 0 and an empty token.
     */
    long tokenExpiresAt;

    MyFBLoginButton facebookButton;

    private TwitterLoginButton twitterButton;

    private CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Once this is set, onBackPressed and back no longer send the cancel result.
     */
    boolean resultSent = false;

    String tokenValue = "";

    Dialog dialog = null;

    /**
     * At -1, onActivityResult drops the result. At 1 the result goes to the Facebook callback
     * manager, and at 3 it goes to the Twitter button.
     */
    int loginType = -1;

    /**
     * submitUser sets this before the request is sent, and nothing in this class clears it.
     */
    boolean requesting = false;

    /**
     * Flags are added with addFlags, one call per value.
     */
    public static void startLogin(Context context, int... extraFlags) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (extraFlags != null && extraFlags.length > 0) {
            for (int flag : extraFlags) {
                intent.addFlags(flag);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Does the same as startLogin and also puts the receiver under the key "resultReceiver", which
     * onCreate reads back. A null receiver is left out.
     */
    public static void startLoginWithReceiver(Context context, ResultReceiver receiver, int... extraFlags) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (extraFlags != null && extraFlags.length > 0) {
            for (int flag : extraFlags) {
                intent.addFlags(flag);
            }
        }
        if (receiver != null) {
            intent.putExtra("resultReceiver", receiver);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initFacebook();
        initTwitter();
        // With no receiver extra, resultReceiver stays null and no cancel result is ever sent.
        Parcelable parcelable = getIntent().getParcelableExtra("resultReceiver");
        if (parcelable != null) {
            resultReceiver = (ResultReceiver) parcelable;
        }
        findViewById(R.id.vTellUs).setOnClickListener(new LoginTellUsClickListener(this));
    }

    private void initFacebook() {
        facebookButton = (MyFBLoginButton) findViewById(R.id.login_button);
        facebookButton.setText("Facebook Login");
        // Only the email read permission is requested.
        facebookButton.setReadPermissions("email");
        facebookButton.setOnClickListener(new LoginProgressClickListener(this));
        // Callback registration
        facebookButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        // Tracking starts here and stops in onDestroy.
        profileTracker = new LoginProfileTracker(this);
        profileTracker.startTracking();
    }

    /**
     * Builds a type-1 User from the Facebook profile, using a 200x200 avatar URI and the stored
     * token fields.
     */
    final void submitFacebookProfile(Profile profile) {
        User user = new User();
        user.setUserId(profile.getId());
        user.setUserType(1);
        user.setName(profile.getName());
        user.setTokenValue(tokenValue);
        user.setTokenExpiresAt(tokenExpiresAt);
        user.setAvatarUrl(profile.getProfilePictureUri(200, 200).toString());
        submitUser(user);
    }

    private void initTwitter() {
        twitterButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        twitterButton.setOnClickListener(new LoginClickListener(this));
        twitterButton.setCallback(new TwitterLoginCallback(this));
    }

    /**
     * Builds a type-3 User from the Twitter session. The token expiry is a fixed date literal
     * parsed in the default time zone, and a parse error leaves it unset. The avatar URL is empty.
     */
    final void submitTwitterSession(com.twitter.sdk.android.core.TwitterSession session) {
        User user = new User();
        user.setUserId(String.valueOf(session.getUserId()));
        user.setUserType(3);
        user.setName(session.getUserName());
        user.setTokenValue(((TwitterAuthToken) session.getAuthToken()).token);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            user.setTokenExpiresAt(format.parse("2099-12-21").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        user.setAvatarUrl("");
        submitUser(user);
    }

    private void submitUser(User user) {
        // Does nothing when a session is already logged in or a request is in flight, so a
        // repeated SDK callback sends at most one request.
        if (!SessionManager.getInstance().isLoggedIn() && !requesting) {
            requesting = true;
            UserService.getInstance().requestUser(user, new LoginCallback(this));
        }
    }

    /**
     * Fetches the user's playlists from the server and merges them with the local ones, then
     * closes the screen. Only a successful sync dismisses the reload dialog first.
     */
    final void reloadData() {
        showProgressDialog("Reload data from service");
        ConfigStore.getInstance().syncPlaylists(new PlaylistSyncCallback(this));
    }

    final void checkLogin() {
        // When no one is logged in, this dismisses the dialog if it is showing, logs the Facebook
        // button out and finishes. Otherwise it passes the session user to deliverUser with
        // LogoutCallback.
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            facebookButton.logOut();
            finish();
        } else {
            User user = SessionManager.getInstance().getUser();
            UserService.getInstance().deliverUser(user, new LogoutCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatch depends on loginType, not on requestCode.
        switch (loginType) {
            case 1:
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            case 3:
                twitterButton.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, so the activity is already finishing when the cancel result is sent.
        if (!resultSent && resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        // Applies the same cancel rule as onBackPressed, for the back(View) handler.
        if (resultSent == false && resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_CANCELED, null);
        }
    }
}
