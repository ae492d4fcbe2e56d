/*
 * Shared instance for user handling: login sends the user to the remote repository, and
 * deliverUser hands a user straight back to a callback.
 */
package com.tellevel.swingmusic.manager;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.swingmusic.repository.UserRemote;

/**
 * user manager
 */
public class UserManager {
    private static UserManager instance = new UserManager();
    private UserRemote userRepository = new UserRemote();

    public static UserManager getInstance(){
        return instance;
    }

    private UserManager(){

    }

    public void login(User user, ResponseStatus<User> callback){
        // Passes the user and callback unchanged to postUser; the repository decides the result.
        userRepository.postUser(user, callback);
    }

    public void deliverUser(User user, ResponseStatus<User> callback){
        // No request is made: onSuccess runs at once on the caller's thread with the same user
        // object.
        if(callback != null)
            callback.onSuccess(user);
    }

}
