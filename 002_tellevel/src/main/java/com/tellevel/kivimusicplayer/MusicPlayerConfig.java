/*
 * Process-wide static configuration for the music player library. init stores the application
 * context and main activity class; the getters return them, or throw a RuntimeException before
 * init has run. A string-keyed class registry and an optional MusicPretreatmentHandle are also
 * kept here.
 */
package com.tellevel.kivimusicplayer;

import android.content.Context;

import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.playlist.ConfigStore;
import com.tellevel.kivimusicplayer.pojo.MusicPretreatmentHandle;

import java.util.HashMap;
import java.util.Map;

public class MusicPlayerConfig {
    private static Context appContext;
    private static Class<?> mainActivityClass;

    /**
     * findClass returns null for a key that was never registered, and registering a key again
     * replaces its class.
     */
    private static Map<String, Class> classMap = new HashMap<>();
    private static MusicPretreatmentHandle pretreatmentHandle;

    public static Context getContext() {
        if (appContext == null) {
            throw new RuntimeException("You have to give the context kivi music player lib first!");
        }
        return appContext;
    }

    public static Class<?> getMainActivityClass() {
        if (mainActivityClass == null) {
            throw new RuntimeException("You have to give the mainactivity to kivi music player lib first!");
        }

        return mainActivityClass;
    }

    public static void init(Context ctx, Class<?> mainActivity) {
        appContext = ctx;
        mainActivityClass = mainActivity;

        // Tạo Danh sách phát yêu thích lần đầu tiên khởi tạo
        if (!ConfigStore.hasInit(appContext)) {
            // Creates the favorite playlist only while ConfigStore reports the app as not yet
            // initialized. The mark is written only after the playlist has been created.
            PlaylistManager.getInstance().createFavoritePlaylist();
            ConfigStore.markInitialized(appContext);
        }
    }

    public static void registerClass(String key, Class classz) {
        classMap.put(key, classz);
    }

    public static Class findClass(String key) {
        return classMap.get(key);
    }

    /**
     * 设置音乐的预处理接口
     */
    public static void setPretreatHandle(MusicPretreatmentHandle pretreatHandle) {
        MusicPlayerConfig.pretreatmentHandle = pretreatHandle;
    }

    public static MusicPretreatmentHandle getPretreatHandle() {
        return pretreatmentHandle;
    }
}
