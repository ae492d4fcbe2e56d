/*
 * Reacts to a new push token. It reads the instance id and token, works out a time zone code,
 * subscribes to that zone's topic and to MessageBird's current topics, and uploads the token with
 * its zone. The code comes from the short display name when TimeUtils.codeForGmt accepts it.
 * Otherwise an analytics event reports the zone and the code is derived from the whole-hour
 * offset. The upload URL must be set through MessageBird first, or constructing the uploader
 * throws.
 */
package com.tellevel.messagerbird.service;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.TimeUtils;
import com.tellevel.messagerbird.MessageBird;
import com.tellevel.messagerbird.analytics.EventFactory;
import com.tellevel.messagerbird.model.PushToken;
import com.tellevel.messagerbird.upload.UserTokenUploader;

import java.util.TimeZone;

public class MBFirebaseInstanceIDService extends FirebaseInstanceIdService {
    static final String TAG = MBFirebaseInstanceIDService.class.getSimpleName();
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String id = FirebaseInstanceId.getInstance().getId();
        Logger.debug(TAG, "id:"+ id +" Refreshed token: " + refreshedToken);

        PushToken userToken = new PushToken(id,refreshedToken);

        String usedTimeZoneCode;
        TimeZone tz = TimeZone.getDefault();
        String originalCode = tz.getDisplayName(false, TimeZone.SHORT);
        usedTimeZoneCode = TimeUtils.codeForGmt(originalCode);
        if(TextUtils.isEmpty(usedTimeZoneCode)){
            Logger.info(TAG , "weird,not a GMT time format!!");
            EventTracker.send(EventFactory.getInstance().createTimeZoneEvent(tz.getID(),originalCode));
            TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
            //calculate delta time with gmt
            int delta = (tz.getRawOffset()-gmtTimeZone.getRawOffset())/(60*60*1000);
            Logger.debug(TAG,"deltaTime with GMT:"+ delta +"h");
            usedTimeZoneCode = TimeUtils.codeForOffset(delta);
        }
        Logger.debug(TAG,"usedTimeZone:" + usedTimeZoneCode);
        userToken.setTimeZone(usedTimeZoneCode);
        FirebaseMessaging.getInstance().subscribeToTopic("timeZone_"+usedTimeZoneCode);
        MessageBird.getInstance().subscribeCurrentTopics();

        UserTokenUploader uploader = new UserTokenUploader();
        uploader.insert(userToken,new UploadCallback(this));
    }
}
