package com.tellevel.kivimusicplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellevel.kivimusicplayer.pojo.PlayMode;

/**
 * Keeps player settings in one private SharedPreferences file. Writes use commit, so they are
 * synchronous and finished when the call returns.
 */
public class PlayerConfig {

    private static final String CONFIG_FILE_NAME = "kivi_music_player_config.xml";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Returns the default mode when nothing is stored. A stored name must match a PlayMode
     * constant, or valueOf throws.
     */
    public static PlayMode getPlayMode(Context context) {
        String mode = getPreferences(context).getString(Keys.PLAY_MODE_KEY, null);
        return mode != null ? PlayMode.valueOf(mode) : PlayMode.getDefault();
    }

    public static void setPlayMode(Context context, PlayMode mode) {
        getEditor(context).putString(Keys.PLAY_MODE_KEY, mode.name()).commit();
    }

    /**
     * Stays false until markInitialized has run for this app's data.
     */
    public static boolean hasInit(Context context) {
        return getPreferences(context).getBoolean(Keys.HAVE_INIT_KEY, false);
    }

    public static void markInitialized(Context context) {
        getEditor(context).putBoolean(Keys.HAVE_INIT_KEY, true).commit();
    }

    private interface Keys {
        String PLAY_MODE_KEY = "playMode";
        String HAVE_INIT_KEY = "have_init";
    }
}
