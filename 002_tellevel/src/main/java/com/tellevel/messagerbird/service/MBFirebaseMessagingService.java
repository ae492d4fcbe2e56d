/*
 * Takes the message JSON from the "message" data field or from the notification body and parses it
 * with fastjson. A successfully parsed message goes to MessageBird; one that fails to parse is
 * logged and dropped.
 */
package com.tellevel.messagerbird.service;

import com.alibaba.fastjson.JSON;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.messagerbird.MessageBird;
import com.tellevel.messagerbird.model.Message;

/**
 * Turns incoming push messages into Message objects and hands them to MessageBird.
 */
public class MBFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MBFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Logger.debug(TAG, "From: " + remoteMessage.getFrom());
        // Starts empty so parsing still runs when neither part is present.
        String msgJson = "";
        if (remoteMessage.getData().size() > 0) {
            Logger.debug(TAG, "Message data payload: " + remoteMessage.getData());
            // Null when the data has no "message" key.
            msgJson = remoteMessage.getData().get("message");
        }

        // a notification body takes precedence over the data payload
        if (remoteMessage.getNotification() != null) {
            Logger.debug(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            msgJson = remoteMessage.getNotification().getBody();
        }

        Message message = parseMessage(msgJson);
        if(message==null){
            Logger.error(TAG,"Can't parse push json to message!!!");
        }else {
            MessageBird.getInstance().notifyMessageReceived(message);
        }
    }

    /**
     * Returns null instead of throwing when fastjson rejects the text, so a malformed payload ends
     * in the logged error rather than an exception escaping onMessageReceived.
     */
    private Message parseMessage(String messageJson){
        try {
            return JSON.parseObject(messageJson, Message.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
