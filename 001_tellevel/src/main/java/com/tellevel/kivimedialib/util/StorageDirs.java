/*
 * Builds folder paths under the public DCIM directory for video and studio files. Each folder is
 * created before its path is returned.
 */
package com.tellevel.kivimedialib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

    public static String getVideoDirectory(Context context) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/kivimusic/video";
        ensureDirectory(path);
        return path;
    }

    public static String getStudioDirectory() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/kivimusic/studio";
        ensureDirectory(path);
        return path;
    }

    /**
     * mkdirs also creates missing parents, such as kivimusic. If the folder already exists,
     * nothing is done.
     */
    public static void ensureDirectory(String str) {
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
