/*
 * Singleton hub for push messaging. It keeps the listeners that receive parsed messages and a
 * topic list, and forwards topic subscribe and unsubscribe calls to Firebase Messaging.
 * setCurrentSubscribedTopics must run before subscribeCurrentTopics, which otherwise only logs an
 * error. notifyMessageReceived sends an analytics event for each message, then passes the message
 * to every non-null listener in the order they were added.
 */
package com.tellevel.messagerbird;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.messagerbird.analytics.EventFactory;
import com.tellevel.messagerbird.listener.MessageListener;
import com.tellevel.messagerbird.model.Message;
import com.tellevel.messagerbird.upload.UserTokenUploader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageBird {
    private static final String TAG = MessageBird.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MessageBird instance = new MessageBird();
    private List<MessageListener> listeners = new ArrayList<>();
    private List<String> currentTopics;

    public static MessageBird getInstance() {
        return instance;
    }

    public void setUserTokenUploadUrl(String url){
        // Stored in a static field that each new UserTokenUploader reads, so it must be set before
        // a token upload starts.
        UserTokenUploader.uploadUrl = url;
    }

    public void addListener(MessageListener listener){
        listeners.add(listener);
    }

    public void clearListeners(){
        listeners.clear();
    }

    public void setCurrentSubscribedTopics(List<String> topics){
        Logger.debug(TAG,"setCurrentSubscribedTopics");
        // The list is kept as given, not copied, so the caller's later changes show up in the next
        // subscribeCurrentTopics.
        currentTopics = topics;
    }

    public void subscribeCurrentTopics(){
        Logger.debug(TAG,"subscribeCurrentTopics");
        if(currentTopics==null){
            Logger.error(TAG,"currentSubscribedTopics is null");
        }else {
            subscribeTopics(currentTopics);
        }
    }

    public void notifyMessageReceived(Message message){
        // Local device time with no year or seconds, e.g. 03/07 14:05.
        String receivedTime = new SimpleDateFormat("MM/dd HH:mm").format(new Date());
        EventTracker.send(EventFactory.getInstance().messageParams(message.getType(),receivedTime));
        for (MessageListener listener : listeners) {
            if(listener!=null){
                listener.onMessage(message);
            }
        }
    }

    public void subscribeTopics(List<String> topics){
        for (String topic : topics) {
            subscribeTopic(topic);
        }
    }

    public void subscribeTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unsubscribeTopics(List<String> topics){
        for (String topic : topics) {
            unsubscribeTopic(topic);
        }
    }

    public void unsubscribeTopic(String topic){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
