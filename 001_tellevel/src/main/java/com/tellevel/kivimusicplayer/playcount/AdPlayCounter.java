/*
 * Counts plays in private SharedPreferences so the count persists across launches, and reports
 * that an ad is due once the count reaches five. The single instance is created eagerly, and every
 * call reads or writes the preference file through AppContext.
 */
package com.tellevel.kivimusicplayer.playcount;

import com.tellevel.heroescapelib.AppContext;

public class AdPlayCounter {

    private static AdPlayCounter instance = new AdPlayCounter();

    public static AdPlayCounter getInstance() {
        return instance;
    }

    private AdPlayCounter() {

    }

    public void reset() {
        AppContext.getInstance().context.getSharedPreferences("play_counts_with_ad", 0).edit().putInt("play_counts", 0).apply();
    }

    public void increment() {
        // The count is read, then written back plus one. apply writes to disk in the background
        // but updates the in-memory value at once, so the next read sees the new count.
        AppContext.getInstance().context.getSharedPreferences("play_counts_with_ad", 0).edit().putInt("play_counts", getPlayCount() + 1).apply();
    }

    public boolean shouldShowAd() {
        // After five increments since the last reset the count is 5 and this returns true. It
        // stays true until reset sets the count back to 0.
        return getPlayCount() >= 5;
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    private static int getPlayCount() {
        return AppContext.getInstance().context.getSharedPreferences("play_counts_with_ad", 0).getInt("play_counts", 0);
    }
}
