/*
 * Writes tagged messages to Android's Log, prefixing each with the file, line and method of the
 * code that called the logging method. One shared static level decides which of the five
 * severities print.
 */
package com.tellevel.advertisementlib.util;

import android.util.Log;

public class AdLog {

	public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    public static final int LEVEL_NONE = 6;
    
    /**
     * Each method prints only while level is below its own number. For example, LEVEL_WARN (4)
     * leaves only error printing, and 5 or more silences all five.
     */
    public static int level = 0;

    public static void verbose(String tag, String msg) {
        if (level < 1) {
            Log.v(tag, getCallerLocation() + ' ' + msg);
        }
    }
    
    public static void debug(String tag, String msg){
        if (level < 2) {
            Log.d(tag, getCallerLocation() + ' ' + msg);
        }
    }

    public static void info(String tag, String msg){
        if (level < 3) {
            Log.i(tag, getCallerLocation() + ' ' + msg);
        }
    }
    
    public static void warn(String tag, String msg){
        if (level < 4) {
            Log.w(tag, getCallerLocation() + ' ' + msg);
        }
    }
    
    public static void error(String tag, String msg){
        if (level < 5) {
            Log.e(tag, getCallerLocation() + ' ' + msg);
        }
    }
	
    /**
     * True only at level 0, the one setting where every severity prints.
     */
    public static boolean isEnabled() {
        return level == 0;
    }
	
	
	///////////////////////////////////////////////////////////////////////////////////
    
    public static String getCallerLocation() {
        // Frame 0 is this method and frame 1 is the AdLog method calling it, so frame 2 is the
        // outside caller, giving e.g. "[Foo.java | 42 | run]". If this is called directly from
        // other code, the result shifts to that code's caller.
        final StackTraceElement caller = (new Exception()).getStackTrace()[2];
        return new StringBuffer("[")
            .append(caller.getFileName())
            .append(" | ").append(caller.getLineNumber())
            .append(" | ").append(caller.getMethodName())
            .append(']').toString();
    }
    
    public static String getCallerFile() {
        return (new Exception()).getStackTrace()[2].getFileName();
    }

    public static String getCallerClass() {
        return (new Exception()).getStackTrace()[2].getClassName();
    }

    public static String getCallerMethod() {
        return (new Exception()).getStackTrace()[2].getMethodName();
    }

    public static int    getCallerLine() {
        return (new Exception()).getStackTrace()[2].getLineNumber();
    }
}
