/*
 * Holds the signed-in user as an eager singleton that, on construction, rebuilds that user from
 * the current Facebook profile and access token when the saved login flag is set. setUser and
 * clearUser change the in-memory user and write the flag through AppSettings together. isLoggedIn
 * reads only the flag, so it can return true while getUser returns null, for example when the flag
 * is set but Facebook has no current profile.
 */
package com.tellevel.heroescapelib.core.account;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.heroescapelib.settings.AppSettings;

/**
 * Keeps the signed-in user.
 */
public class SessionManager {
    /**
     * Built when the class loads, and its constructor reads AppSettings through AppContext, so
     * AppContext must already hold a context by then.
     */
    private static SessionManager instance=new SessionManager();
    public static SessionManager getInstance(){
        return instance;
    }
    private User user=null;
    private SessionManager(){
        restoreSession();
    }
    // Rebuilds the user from the current Facebook profile when the saved flag is set
    private void restoreSession(){
        if (AppSettings.isUserLogin(AppContext.getInstance().getContext())){
            Profile profile=Profile.getCurrentProfile();
            AccessToken accessToken= AccessToken.getCurrentAccessToken();
            // Without a current profile and access token, user stays null even when the setting says logged in.
            if (profile!=null&&accessToken!=null){
                buildUser(profile,accessToken);
            }
        }
    }
    /**
     * Token expiry is stored as epoch milliseconds taken from the Date returned by getExpires.
     */
    private void buildUser(Profile profile,AccessToken accessToken){

        user=new User();

        user.setUserId(profile.getId());

        user.setUserType(1);

        user.setName(profile.getName());

       user.setTokenValue(accessToken.getToken());

       user.setTokenExpiresAt(accessToken.getExpires().getTime());

        // The avatar URI is requested at 200 by 200.
        user.setAvatarUrl(profile.getProfilePictureUri(200,200).toString());

    }
    public User getUser(){
        return user;
    }
    public void setUser(User user){
        this.user=user;
        AppSettings.setUserLogin(AppContext.getInstance().getContext(),true);
    }
    /**
     * The argument is not read; whatever user is held gets cleared.
     */
    public void clearUser(User user){
        this.user=null;
        AppSettings.setUserLogin(AppContext.getInstance().getContext(),false);
    }
    public boolean isLoggedIn(){
        return AppSettings.isUserLogin(AppContext.getInstance().getContext());
    }
}
