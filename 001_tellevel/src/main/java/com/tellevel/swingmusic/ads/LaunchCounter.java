package com.tellevel.swingmusic.ads;

import android.content.Context;

/**
 * Counts app launches in the private "launch_counter" preferences. The launch ad is due on every
 * launch but the very first one after install.
 */
public class LaunchCounter {
    private static LaunchCounter instance = new LaunchCounter();

    public static LaunchCounter getInstance() {
        return instance;
    }

    private LaunchCounter() {
    }

    /**
     * Counts this launch, then tells whether the launch ad is due for it.
     */
    public boolean isAdDue(Context context) {
        int launches = context.getSharedPreferences("launch_counter", Context.MODE_PRIVATE)
                .getInt("launch_count", 0) + 1;
        context.getSharedPreferences("launch_counter", Context.MODE_PRIVATE)
                .edit().putInt("launch_count", launches).apply();
        return launches > 1;
    }
}
