package com.tellevel.messagerbird.analytics;

/**
 * Holds the analytics event names and property keys that EventFactory uses; fields in the nested
 * interfaces are implicitly public static final, so these are shared constant strings with no
 * per-instance state.
 */
public class AnalyticsConstants {
    interface ActionValues {
        public String timeZoneWeirdValue = "time_zone_weird";
        public String messageReceived = "message_received";
        public String messageOpened = "message_opened";
    }

    interface ParamKeys{
        public String timeZoneIdKey = "time_zone_id";
        public String timeZoneNameKey = "time_zone_name";
        public String messageActionKey = "message_type";
        public String messageIdKey = "message_received_time";
        /**
         * Holds the opened-time string.
         */
        public String messageOpenedTimeKey = "message_opened_time";
    }

}
