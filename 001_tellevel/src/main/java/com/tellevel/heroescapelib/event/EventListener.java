/*
 * Defines a single callback, onEvent, and the integer codes it can receive, grouped in EventCodes
 * by range. Codes 0 and 1 open the list, the 4000s cover download outcomes, the 6000s errors, the
 * 10000s the lettered events, and the 20000s session, progress and connection events. Every code
 * in the set is distinct.
 */
package com.tellevel.heroescapelib.event;

public interface EventListener {
    interface EventCodes {
        public static final int NONE                 =    0;
        public static final int START                =    1;

        public static final int DOWNLOAD_DONE       =    4000;
        public static final int DOWNLOAD_FAILED      =   4001;


        public static final int ERROR_PARSE         =     6000;
        public static final int ERROR_TIMEOUT        =    6001;
        public static final int ERROR_CANCELLED      =    6002;
        public static final int ERROR_UNKNOWN        =    6003;

        public static final int LOGIN_OK                   =   20000;
        public static final int LOGIN_FAILED              =    20001;
        public static final int LOGOUT                   =     20002;
        public static final int PROGRESS_DONE            =     20003;
        public static final int PROGRESS_QUEUED           =    20004;
        public static final int PROGRESS_RETRY           =     20005;
        public static final int DOWNLOAD_PROGRESS         =    20006;
        public static final int DOWNLOAD_CANCELLED        =    20007;
        public static final int CONNECT                 =      20008;
        /**
         * DISCONNECT and DUPLICATE_D have their own codes, distinct from DOWNLOAD_DONE and
         * DOWNLOAD_FAILED, so onEvent can tell them apart by code alone.
         */
        public static final int DISCONNECT              =      20009;
        public static final int DUPLICATE_D              =     20010;

        public static final int EVENT_A =  10000;
        public static final int EVENT_B =  10001;
        public static final int EVENT_C =  10002;
    }



    /**
     * The two long parameters and data carry the payload that goes with code. The boolean result
     * is for the dispatcher to interpret.
     */
    boolean onEvent(int code, long param1, long param2, Object data);
}
