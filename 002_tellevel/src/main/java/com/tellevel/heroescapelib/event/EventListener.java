/*
 * Callback contract for EventDispatcher, together with the integer event codes it carries. Codes
 * are plain ints grouped by area (start, download, error, login and progress, connection), and the
 * dispatcher passes them through unchanged. Keeping them distinct is up to whoever adds new
 * values.
 */
package com.tellevel.heroescapelib.event;

public interface EventListener {

    public interface EventCodes {
        public static final int NONE = 0x0000;
        public static final int START = 0X0001;

        // ======================================================================
        // DOWNLOAD
        // ======================================================================
        public static final int DOWNLOAD_DONE = 0x0FA0;
        /**
         * The two later download codes, DOWNLOAD_PROGRESS and DOWNLOAD_CANCELLED, continue this
         * numbering even though they are declared further down.
         */
        public static final int DOWNLOAD_FAILED = 0x0FA1;

        

        // ======================================================================
        // ERROR
        // ======================================================================
        public static final int ERROR_PARSE = 0x1770;
        /**
         * The error codes run consecutively from ERROR_PARSE, so a new error code would take the
         * next free value.
         */
        public static final int ERROR_TIMEOUT = 0X1771;
        public static final int ERROR_CANCELLED = 0X1772;
        public static final int ERROR_UNKNOWN = 0X1773;

        // ======================================================================
        // Login
        // ======================================================================
        public static final int LOGIN_OK = 0x4E20;
        public static final int LOGIN_FAILED = 0x4E21;
		public static final int LOGOUT = 0x4E22;
        public static final int PROGRESS_DONE = 0x4E23;
        public static final int PROGRESS_QUEUED = 0x4E24;
        public static final int PROGRESS_RETRY = 0x4E25;


        /**
         * These continue the download block's numbering after DOWNLOAD_FAILED, not the login block
         * above them.
         */
        public static final int DOWNLOAD_PROGRESS = 0x0FA2;
        public static final int DOWNLOAD_CANCELLED = 0x0FA3;

        public static final int CONNECT = 0x2710;
        public static final int DISCONNECT = 0x2711;
        public static final int DUPLICATE_D = 0x2712;
    }

    /**
     * Returning true stops delivery to the remaining listeners. The meaning of param1, param2 and
     * data depends on the event code and is fixed by whoever dispatches it.
     */
    boolean onEvent(int eventCode, long param1, long param2, Object data);
}
