/*
 * Holds the signed-in User in one eagerly created instance and mirrors login state in a stored
 * AppSettings flag. When the instance is created it rebuilds the user from the Facebook SDK's
 * current Profile and AccessToken. setUser and clearUser each change both the field and the flag.
 */
package com.tellevel.heroescapelib.core.account;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.heroescapelib.settings.AppSettings;

public class SessionManager {

    /**
     * Created at class load, so AppContext must already hold a context the first time
     * SessionManager is touched.
     */
    private static SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    private User user;

    private SessionManager() {
        restoreSession();
    }

    private void restoreSession() {
        // The user is rebuilt only when the flag is set and a current profile and access token
        // exist. Otherwise user stays null.
        if (AppSettings.isShowLoginTips(AppContext.getInstance().getContext())) {
            Profile profile = Profile.getCurrentProfile();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (profile != null && accessToken != null) {
                buildUser(profile, accessToken);
            }
        }
    }

    /**
     * Sets user type 1, stores the token expiry as epoch milliseconds from getExpires and asks for
     * a 200 by 200 avatar picture.
     */
    private void buildUser(final Profile profile, final AccessToken accessToken) {
        user = new User();
        user.setUserId(profile.getId());
        user.setUserType(1);
        user.setName(profile.getName());
        user.setTokenValue(accessToken.getToken());
        user.setTokenExpiresAt(accessToken.getExpires().getTime());
        user.setAvatarUrl(profile.getProfilePictureUri(200, 200).toString());
    }

    public User getUser() {
        return user;
    }

    public void setUser(final User user) {
        this.user = user;
        AppSettings.setShowLoginTips(AppContext.getInstance().getContext(), true);
    }

    public void clearUser(User user) {
        this.user = null;
        AppSettings.setShowLoginTips(AppContext.getInstance().getContext(), false);
    }

    /**
     * Reads only the flag, so it can be true while getUser returns null, as when restoreSession
     * found no profile or token.
     */
    public boolean isLoggedIn() {
        return AppSettings.isShowLoginTips(AppContext.getInstance().getContext());
    }

}
