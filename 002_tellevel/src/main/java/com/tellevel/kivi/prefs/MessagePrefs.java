/*
 * Reads and writes message switches and tip flags in two private preference files.
 * "message_preference" holds the all-message and trending-message switches, which are on until
 * set. "tips_read" holds one boolean per tip key, which is false until set. Writes use apply(), so
 * callers return at once and the next read already sees the new value.
 */
package com.tellevel.kivi.prefs;

import android.content.Context;

public class MessagePrefs {

    private interface PreferenceKeys {
        String MESSAGE_PREFERENCE_KEY = "message_preference";
        String TIPS_READ_KEY = "tips_read";
    }

    public static void setAllMessageReceive(Context context, boolean receive) {
        context.getSharedPreferences(PreferenceKeys.MESSAGE_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit().putBoolean("all_message_receive", receive).apply();
    }

    public static boolean getAllMessageReceive(Context context) {
        return context.getSharedPreferences(PreferenceKeys.MESSAGE_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .getBoolean("all_message_receive", true);
    }

    /**
     * Any string can serve as a key, one flag per tip; CloseTipsClickListener marks
     * "artist_beta_tips" here.
     */
    public static void setTipRead(Context context, String key, boolean isRead) {
        context.getSharedPreferences(PreferenceKeys.TIPS_READ_KEY, Context.MODE_PRIVATE)
                .edit().putBoolean(key, isRead).apply();
    }

    public static boolean getTipRead(Context context, String key) {
        return context.getSharedPreferences(PreferenceKeys.TIPS_READ_KEY, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static void setTrendingMessageReceive(Context context, boolean receive) {
        context.getSharedPreferences(PreferenceKeys.MESSAGE_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit().putBoolean("trending_message_receive", receive).apply();
    }

    public static boolean getTrendingMessageReceive(Context context) {
        return context.getSharedPreferences(PreferenceKeys.MESSAGE_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .getBoolean("trending_message_receive", true);
    }

}
