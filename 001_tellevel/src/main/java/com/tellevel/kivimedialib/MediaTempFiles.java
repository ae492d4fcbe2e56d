/*
 * Deletes the files in the app's external "mediaTemp" folder. It uses the static context, so
 * setContext must run before clearTempMedia.
 */
package com.tellevel.kivimedialib;

import android.content.Context;

import java.io.File;

public class MediaTempFiles {
    public static Context context;

    public static void setContext(Context context) {
        MediaTempFiles.context = context;
    }

    public static void clearTempMedia() {
        String path = context.getExternalFilesDir("mediaTemp").getPath();
        File dir = new File(path);
        File[] files = dir.listFiles();
        // Only the folder's direct entries are deleted. The folder itself stays.
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
