/*
 * Works out the directories the app stores files in and creates each one when it is asked for.
 * App-private directories come from the external files or cache dirs and fall back to internal
 * storage when external storage is missing. Audio and video go into a fixed subfolder of the
 * shared public Music and Movies directories, and several getters are aliases for those same two
 * folders.
 */
package com.tellevel.heroescapelib.device;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用使用的目录：缓存、下载、公共音频/视频目录
 */
public class StorageDirs {

    private static final String APP_DIR = "Kivi";

    /**
     * The result of creating the directory is ignored, so the path comes back whether or not
     * mkdirs succeeded.
     */
    private static String ensure(File dir) {
        ensureDirExists(dir.getPath());
        return dir.getPath();
    }

    private static File publicDir(String type) {
        return new File(Environment.getExternalStoragePublicDirectory(type), APP_DIR);
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable. The fallback is a
     * subfolder of the internal files dir named after type.
     */
    private static File appDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : new File(context.getFilesDir(), type);
    }

    public static boolean ensureDirExists(String path) {
        File dir = new File(path);
        // isDirectory is checked first, so an existing directory succeeds without calling mkdirs.
        // A plain file at the path makes both checks fail and gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir is null when external storage is unavailable, so the internal cache
        // dir is used instead.
        return ensure(dir != null ? dir : context.getCacheDir());
    }

    public static File getExternalStreamCacheDir(Context context) {
        // Built on getExternalCacheDir, so it follows the same internal fallback.
        File dir = new File(getExternalCacheDir(context), "stream");
        ensure(dir);
        return dir;
    }

    public static String getExternalImageDir(Context context) {
        return ensure(appDir(context, Environment.DIRECTORY_PICTURES));
    }

    /** The videos listed for playing and converting: the downloaded ones. */
    public static String getExternalVideoDir(Context context) {
        return getPublicVideoDir(context);
    }

    public static String getDownloadsDir(Context context) {
        return ensure(appDir(context, Environment.DIRECTORY_DOWNLOADS));
    }

    /** Inside the cache dir: the settings' "clean caches" shows its size and empties the cache dir. */
    public static File getCoreDir(Context context) {
        // Also under getExternalCacheDir, so emptying that directory removes this one and its
        // contents too.
        File dir = new File(getExternalCacheDir(context), "core");
        ensure(dir);
        return dir;
    }

    /** Downloaded songs; the same folder as {@link #getAlbumAudioDir()}. */
    public static String getPublicAudioDir(Context context) {
        return getAlbumAudioDir();
    }

    /** Downloaded videos; the same folder as {@link #getAlbumVideoDir()}. */
    public static String getPublicVideoDir(Context context) {
        return getAlbumVideoDir();
    }

    public static String getAlbumAudioDir() {
        // Public directories have no internal fallback, and other apps share them.
        return ensure(publicDir(Environment.DIRECTORY_MUSIC));
    }

    public static String getAlbumVideoDir() {
        return ensure(publicDir(Environment.DIRECTORY_MOVIES));
    }

    /**
     * This is one more alias for the same Movies subfolder that getAlbumVideoDir,
     * getPublicVideoDir and getExternalVideoDir return.
     */
    public static String getVideoDir() {
        return getAlbumVideoDir();
    }
}
