/*
 * Builds analytics Event objects for push messaging: a time zone event when the device zone isn't
 * in the expected GMT form, a received event for each message, and an opened event. Each call
 * makes a fresh Event, sets its name and string properties, and returns it without sending; the
 * shown callers pass it to EventTracker.
 */
package com.tellevel.messagerbird.analytics;

import com.tellevel.analytics.event.Event;
import com.tellevel.messagerbird.model.Message;

public class EventFactory {

    /**
     * Eager singleton; the private constructor stops other code from making more instances.
     */
    private static EventFactory instance = new EventFactory();

    public static EventFactory getInstance() {
        return instance;
    }

    private EventFactory() {
    }

    public Event createTimeZoneEvent(String zoneId, String name){
        Event event = new Event();
        event.setName(AnalyticsConstants.ActionValues.timeZoneWeirdValue);
        event.putProperty(AnalyticsConstants.ParamKeys.timeZoneIdKey,zoneId);
        event.putProperty(AnalyticsConstants.ParamKeys.timeZoneNameKey,name);
        return event;
    }

    public Event messageParams(int messageId,String messageReceivedTime){
        Event event = new Event();
        event.setName(AnalyticsConstants.ActionValues.messageReceived);
        // The int message type is stored as its decimal string, e.g. 3 becomes "3".
        event.putProperty(AnalyticsConstants.ParamKeys.messageActionKey,String.valueOf(messageId));
        event.putProperty(AnalyticsConstants.ParamKeys.messageIdKey,messageReceivedTime);
        return event;
    }

    /**
     * Sent when the user opens the app from a message; the action tells which kind it was.
     */
    public Event createMessageOpenedEvent(Message message,String messageOpenedTime){
        Event event = new Event();
        event.setName(AnalyticsConstants.ActionValues.messageOpened);
        event.putProperty(AnalyticsConstants.ParamKeys.messageActionKey,message.getAction());
        event.putProperty(AnalyticsConstants.ParamKeys.messageOpenedTimeKey,messageOpenedTime);
        return event;
    }

}
