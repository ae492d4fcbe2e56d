/*
 * Thin wrappers over android.util.Log, one per level from verbose to error. Each passes the
 * message through String.valueOf, so a null message is logged as the text "null".
 */
package com.tellevel.heroescapelib.device;

import android.util.Log;

/**
 * 日志工具：按级别写入 android.util.Log
 */
public class Logger {

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
