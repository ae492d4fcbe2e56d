/*
 * Lazily creates and caches one Handler on the main looper and one on a background HandlerThread.
 * The getters are synchronized, so concurrent first calls still create only one of each.
 */
package com.tellevel.heroescapelib.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 主线程与后台线程的 Handler
 */
public class AppExecutor {

    private static final AppExecutor instance = new AppExecutor();

    public static AppExecutor getInstance() {
        return instance;
    }

    private Handler mainHandler;

    private Handler workHandler;

    private AppExecutor() {
    }

    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("AppExecutor-work");
            // Started before getLooper, which returns null for a thread that is not running;
            // nothing here quits the thread afterwards.
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
