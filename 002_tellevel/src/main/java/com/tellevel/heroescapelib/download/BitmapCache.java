/*
 * Process-wide singleton that stores bitmaps as PNG files in a "temp_pics" folder under the
 * external cache directory and returns the path for a given file name. getPicPath builds exactly
 * the same path as saveBitmap, so the two must change together for a saved picture to be found
 * again.
 */
package com.tellevel.heroescapelib.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache {

    private static final String TAG = BitmapCache.class.getSimpleName();

    private static BitmapCache instance = new BitmapCache();

    public static BitmapCache getInstance() {
        return instance;
    }

    private BitmapCache() {
    }

    public void saveBitmap(Context context, String fileName, Bitmap bitmap) {
        Logger.info(TAG, "saveBitmapToCacheDir fileName:" + fileName);
        String CACHE_DIR = StorageDirs.getExternalCacheDir(context) + "/temp_pics";
        File file = new File(CACHE_DIR);

        String path = CACHE_DIR + "/" + fileName;
        file = new File(path);
        // Creates the folder on first use. Deleting an existing file means the new write fully
        // replaces it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output. Write
            // failures are only printed, so the caller receives no signal and a partial file may
            // remain.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getPicPath(Context context, String fileName) {
        String CACHE_DIR = StorageDirs.getExternalCacheDir(context) + "/temp_pics" + "/" + fileName;

        return CACHE_DIR;
    }
}
