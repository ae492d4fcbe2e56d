/*
 * Persists user preferences through paired static getters and setters, each setting in its own
 * private SharedPreferences file under a fixed key. Getters return a fixed default when nothing is
 * stored. Setters use apply, which updates the in-memory values at once and writes to disk in the
 * background. The nested interfaces hold the int values used as defaults for the quality and
 * format settings.
 */
package com.tellevel.heroescapelib.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {





    /**
     * 视频播放画质
     *
     * @param context
     * @return
     */
    public static int getVideoQuality(Context context) {
        // Uses file "video_quality" and key "quality", returning QualityLevel.HIGH (1) when
        // nothing is stored. The audio setting reuses the key name "quality" in a separate file,
        // so the two never collide.
        SharedPreferences preferences = context.getSharedPreferences("video_quality", Context.MODE_PRIVATE);
        return preferences.getInt("quality", QualityLevel.HIGH);
    }
    
    
    /**
     * Stores qualityLevel as given without checking it against QualityLevel, so getVideoQuality
     * returns whatever int was written.
     */
    public static void setVideoQuality(Context context, int qualityLevel) {
        SharedPreferences preferences = context.getSharedPreferences("video_quality", Context.MODE_PRIVATE);
        preferences.edit().putInt("quality", qualityLevel).apply();
    }
    
    
    public static void setUseMobileNetwork(Context context, boolean use) {
        SharedPreferences preferences = context.getSharedPreferences("network_setting", Context.MODE_PRIVATE);
        // The key string must keep this exact spelling, or values already stored under it will no
        // longer be read. The getter defaults to false.
        preferences.edit().putBoolean("use_with_callular", use).apply();
    }
    
    public static boolean isUseMobileNetwork(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("network_setting", Context.MODE_PRIVATE);
        return preferences.getBoolean("use_with_callular", false);
    }
    
    
    public static void setScreenLock(Context context, boolean lock) {
        SharedPreferences preferences = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("screen_lock", lock).apply();
    }
    
    public static boolean isScreenLock(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        // Screen lock reads as true until setScreenLock(false) has been called.
        return preferences.getBoolean("screen_lock", true);
    }
    
    
    /**
     * 音频画质
     *
     * @return
     */
    public static int getAudioQuality(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("audio_quality", Context.MODE_PRIVATE);
        // Defaults to AudioQualityLevel.FORMAT_A (0) when nothing is stored.
        return preferences.getInt("quality", AudioQualityLevel.FORMAT_A);
    }

    public static void setAudioQuality(Context context, int qualityLevel) {
        SharedPreferences preferences = context.getSharedPreferences("audio_quality", Context.MODE_PRIVATE);
        preferences.edit().putInt("quality", qualityLevel).apply();
    }

    /**
     * 语言区域代码
     */
    public static void setLocaleCode(Context context, int localCode) {
        SharedPreferences preferences = context.getSharedPreferences("locale", Context.MODE_PRIVATE);
        preferences.edit().putInt("localCode", localCode).apply();
    }

    public static int getLocaleCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("locale", Context.MODE_PRIVATE);
        // -1 means no locale code has been stored yet.
        return preferences.getInt("localCode", -1);
    }

    /**
     * 默认播放格式
     */
    public static void setDefaultPlayFormat(Context context, int playFormat) {
        SharedPreferences preferences = context.getSharedPreferences("defaultPlayFormat", Context.MODE_PRIVATE);
        preferences.edit().putInt("format", playFormat).apply();
    }

    public static int getPlayFormat(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("defaultPlayFormat", Context.MODE_PRIVATE);
        // Shares file "defaultPlayFormat" and key "format" with setDefaultPlayFormat, defaulting
        // to PlayFormat.ON (1).
        return preferences.getInt("format", PlayFormat.ON);
    }

    public static boolean isUserLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        // Reads as false until setUserLogin(true) has been called.
        return preferences.getBoolean("isUserLogin", false);
    }

    public static void setUserLogin(Context context, boolean isLogin) {
        SharedPreferences preferences = context.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isUserLogin", isLogin).apply();
    }

    /**
     * 修改默认登录tips
     *
     * @param context
     * @param show
     */
    public static void setShowLoginTips(Context context, boolean show) {
        SharedPreferences preferences = context.getSharedPreferences("loginTips", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("show", show).apply();
    }


    /**
     * 是否展示登录 Tips
     *
     * @param context
     * @return
     */
    public static boolean isShowLoginTips(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("loginTips", Context.MODE_PRIVATE);
        // Tips count as shown until setShowLoginTips(false) is called.
        return preferences.getBoolean("show", true);
    }

    /**
     * Values written by setVideoQuality, where HIGH is the getter's default.
     */
    public interface QualityLevel {
        public static final int LOW = 0;
        public static final int HIGH = 1;
    }

    public interface AudioQualityLevel {
        /** format a */
        public static final int FORMAT_A = 0;
        /** format b */
        public static final int FORMAT_B = 1;
        /** format c */
        public static final int FORMAT_C = 2;
    }

    /**
     * ON is the value getPlayFormat returns when nothing is stored.
     */
    public interface PlayFormat{
        public static final int FIRST = 0;
        public static final int ON = 1;
    }

}
