/*
 * Single instance. requestUser sends the user to LoginDataSource.insert with the caller's
 * callback, and deliverUser hands a user it already has straight to the callback, doing nothing
 * when the callback is null.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivi.datasource.LoginDataSource;

public class UserService {

    private static UserService instance = new UserService();

    public static UserService getInstance() {
        return instance;
    }

    private LoginDataSource remoteSource;
    private UserService() {

        remoteSource = new LoginDataSource();
    }

    public void requestUser(User user, Callback<User> callback) {
        remoteSource.insert(user, callback);
    }

    public void deliverUser(User user, Callback<User> callback) {
        if (callback != null) callback.onSuccess(user);
    }
}
