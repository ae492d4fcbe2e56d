/*
 * Holds library-wide static settings: the application context and main activity class, a comment
 * request class, a tag-to-class registry, a pretreatment handle and the API base URL. init must
 * run before getContext or getMainActivityClass, because both throw a RuntimeException while their
 * field is null. init also creates the favorite playlist once per install, guarded by a flag kept
 * by PlayerConfig.
 */
package com.tellevel.kivimusicplayer;

import android.content.Context;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.kivimusicplayer.api.ApiUrls;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.MusicPretreatmentHandle;
import com.tellevel.kivimusicplayer.pojo.comment.MusicComments;
import com.tellevel.kivimusicplayer.settings.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class MusicPlayerConfig {

    /**
     * Set through setCommentClass, which takes a raw Class, so the generic type here is not
     * checked when it is assigned.
     */
    public static Class<AbstractDataRequest<MusicComments>> commentClass;
    /**
     * Registering a tag a second time replaces the earlier class, and findClass returns null for a
     * tag never registered.
     */
    private static Map<String, Class> classRegistry = new HashMap<>();
    private static Context appContext;
    private static Class<?> mainActivityClass;
    private static MusicPretreatmentHandle pretreatHandle;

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

    /**
     * Stores the context and main activity, and runs the first-launch setup once.
     */
    public static void init(Context context, Class<?> mainActivity) {
        appContext = context;
        mainActivityClass = mainActivity;
        // appContext is assigned first because the flag check reads it. The playlist is created
        // before the flag is saved, so if creation throws, the flag stays unset and the next init
        // tries again.
        if (!PlayerConfig.hasInitialized(appContext)) {
            PlaylistManager.getInstance().createFavoritePlaylist();
            PlayerConfig.setInitialized(appContext);
        }
    }

    public static void setCommentClass(Class comment) {
        commentClass = comment;
    }

    public static void registerClass(String tagName, Class clazz) {
        classRegistry.put(tagName, clazz);
    }

    public static Class findClass(String tagName) {
        return classRegistry.get(tagName);
    }

    public static void setPretreatHandle(MusicPretreatmentHandle handle) {
        pretreatHandle = handle;
    }

    public static MusicPretreatmentHandle getPretreatHandle() {
        return pretreatHandle;
    }

    /**
     * PlaylistEndpoints builds its URLs once, from the base in force when that interface is first
     * initialized, so this must run before any endpoint is read.
     */
    public static void setApiBaseUrl(String base) {
        ApiUrls.API_BASE_URL = base;
    }
}
