/*
 * Keeps one long in the "updateTips" preference file: the time of the last update tip. It is
 * written with apply(), so a read right after the write already returns the new value.
 */
package com.tellevel.kivi.prefs;

import android.content.Context;

public class UpdateTipsPrefs {

    public static void setLastUpdateTipsTime(Context context, long instant) {
        context.getSharedPreferences("updateTips", Context.MODE_PRIVATE)
                .edit().putLong("lastUpdateTipsTime", instant).apply();
    }

    /**
     * @return last update tips time, 0 if never stored
     */
    public static long getLastUpdateTipsTime(Context context) {
        return context.getSharedPreferences("updateTips", Context.MODE_PRIVATE)
                .getLong("lastUpdateTipsTime", 0);
    }


}
