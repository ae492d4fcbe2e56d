/* Stand-in for Firebase Cloud Messaging (com.google.firebase, not served by Maven Central): no push service here; see FirebaseMessagingService. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** A push message: its sender, data payload and optional notification. */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data != null ? data : new HashMap<String, String>();
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
