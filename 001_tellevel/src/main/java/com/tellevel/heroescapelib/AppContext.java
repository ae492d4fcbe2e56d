/*
 * Holds one process-wide AppContext that carries the Android Context and an Activity class.
 * setContext must be called before the context is used: besides storing it, it sets up
 * FileDownloader and has ServerSetting map images with it. getContext returns null until then.
 */
package com.tellevel.heroescapelib;

import android.app.Activity;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.tellevel.heroescapelib.core.ServerSetting;

public class AppContext {
    public Context context;

    private Class<Activity> activityClass;

    public Class<Activity> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
    }

    private AppContext() {
    }

    private static AppContext instance = new AppContext();

    public static AppContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        FileDownloader.setup(context);
        ServerSetting.mapImages(context);
    }
}
