/*
 * Carries the device's instance id, push token and time zone code for upload;
 * MBFirebaseInstanceIDService fills it and UserTokenUploader sends it.
 */
package com.tellevel.messagerbird.model;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public class PushToken extends HttpPojo {
    private String id,token;
    private String timeZone;

    /**
     * Leaves all three fields null.
     */
    public PushToken(){

    }

    public PushToken(String id,String token){
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
