/*
 * Static getters and setters over SharedPreferences. Each setting lives in its own private
 * preferences file under a fixed key, and each getter supplies a default when the key was never
 * written. Writes go through apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a getter called right after a setter already sees the new value. Integer
 * settings are not range-checked, so any int passed to a setter is stored and returned as it is.
 * Some accessor names do not match the file they use, as noted at those methods.
 */
package com.tellevel.heroescapelib.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {



    /**
     * Values for the video quality setting. HIGH is returned when none is stored.
     */
    public interface QualityLevel {
        int LOW = 0;
        int HIGH = 1;
    }

    /**
     * Values for the default play format. ON is returned when none is stored.
     */
    public interface PlayFormat {
        int FIRST = 0;
        int ON = 1;
    }
    


    /**
     * Values for the audio quality setting. FORMAT_A is returned when none is stored.
     */
    public interface AudioQualityLevel {
        int FORMAT_A = 0;
        int FORMAT_B = 1;
        int FORMAT_C = 2;
    }

    public static int getVideoQuality(Context context) {
        SharedPreferences sp = context.getSharedPreferences("video_quality", Context.MODE_PRIVATE);
        return sp.getInt("quality", QualityLevel.HIGH);
    }

    public static void setVideoQuality(Context context, int quality) {
        SharedPreferences settings = context.getSharedPreferences("video_quality", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Any int is stored, including values outside the QualityLevel constants.
        editor.putInt("quality", quality).apply();
    }

    public static void setUseMobileNetwork(Context context, boolean isUse) {
        SharedPreferences settings = context.getSharedPreferences("network_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key is spelled "use_with_callular". Renaming it would make previously stored choices
        // unreadable, so isUseMobileNetwork would fall back to false.
        editor.putBoolean("use_with_callular", isUse).apply();
    }

    public static boolean isUseMobileNetwork(Context context) {
        SharedPreferences sp = context.getSharedPreferences("network_setting", Context.MODE_PRIVATE);
        return sp.getBoolean("use_with_callular", false);
    }

    public static int getAudioQuality(Context context) {
        SharedPreferences sp = context.getSharedPreferences("audio_quality", Context.MODE_PRIVATE);
        return sp.getInt("quality", AudioQualityLevel.FORMAT_A);
    }

    public static void setAudioQuality(Context context, int quality) {
        SharedPreferences settings = context.getSharedPreferences("audio_quality", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("quality", quality).apply();
    }


    public static void setLocaleCode(Context context, int localeCode) {
        SharedPreferences settings = context.getSharedPreferences("locale", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored in the "locale" file under the key "localCode". getAudioQuality2 reads this same
        // entry.
        editor.putInt("localCode", localeCode).apply();
    }

    public static int getAudioQuality2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("locale", Context.MODE_PRIVATE);
        // Returns the locale code saved by setLocaleCode, or -1 when none has been saved.
        return sp.getInt("localCode", -1);
    }

    public static void setDefaultPlayFormat(Context context,int format) {
        SharedPreferences sp = context.getSharedPreferences("defaultPlayFormat", Context.MODE_PRIVATE);
        sp.edit().putInt("format",format).apply();
    }

    public static int getDefaultPlayFormat(Context context) {
        SharedPreferences sp = context.getSharedPreferences("defaultPlayFormat", Context.MODE_PRIVATE);
        // PlayFormat.ON is the default until setDefaultPlayFormat is called.
        return sp.getInt("format",PlayFormat.ON);
    }

    public static boolean getPlayFormat(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        // Reads the same "userLogin"/"isUserLogin" entry that setScreenLock writes. It is false
        // until that setter stores true.
        return sp.getBoolean("isUserLogin",false);
    }

    public static void setScreenLock(Context context,boolean isScreen) {
        SharedPreferences sp = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isUserLogin",isScreen).apply();
    }

    public static void setShowLoginTips(Context context,boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences("loginTips", Context.MODE_PRIVATE);
        sp.edit().putBoolean("show",isShow).apply();
    }

    public static boolean isShowLoginTips(Context context) {
        SharedPreferences sp = context.getSharedPreferences("loginTips", Context.MODE_PRIVATE);
        // The default is true, so tips show until setShowLoginTips(context, false) is called.
        return sp.getBoolean("show",true);
    }
}
