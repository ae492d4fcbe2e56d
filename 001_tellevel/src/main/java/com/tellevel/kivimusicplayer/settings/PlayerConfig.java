/*
 * Keeps player settings in a private SharedPreferences file: the play mode, stored by enum name,
 * and a flag marking that first-time setup has run. Both setters use commit, which writes
 * synchronously.
 */
package com.tellevel.kivimusicplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellevel.kivimusicplayer.pojo.PlayMode;

public class PlayerConfig {
  private static final String CONFIG_FILE_NAME = "kivi_music_player_config.xml";

  private interface Keys {
    String PLAY_MODE_KEY = "playMode";

    String HAVE_INIT_KEY = "have_init";
  }

  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
  }

  private static SharedPreferences.Editor getEditor(Context context) {
    return getPreferences(context).edit();
  }

  /**
   * A missing key yields PlayMode.getDefault(); a stored name matching no constant makes valueOf
   * throw IllegalArgumentException.
   */
  public static PlayMode getPlayMode(Context context) {
    String result = getPreferences(context).getString(Keys.PLAY_MODE_KEY, null);
    return result != null ? PlayMode.valueOf(result) : PlayMode.getDefault();
  }

  public static void setPlayMode(Context context, PlayMode mode) {
    getEditor(context).putString(Keys.PLAY_MODE_KEY, mode.name()).commit();
  }

  public static boolean hasInitialized(Context context) {
    return getPreferences(context).getBoolean(Keys.HAVE_INIT_KEY, false);
  }

  /**
   * Nothing in this class sets the flag back to false.
   */
  public static void setInitialized(Context context) {
    getEditor(context).putBoolean(Keys.HAVE_INIT_KEY, true).commit();
  }
}
