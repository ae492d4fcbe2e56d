/*
 * Work-thread step of a genre cover load. It blurs the downloaded bitmap, writes it to the cache
 * file named after the genre if no such file exists yet, and posts the blurred bitmap to the main
 * handler through ApplyCoverRunnable.
 */
package com.tellevel.kivi.ui.adapter;

import android.graphics.Bitmap;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.BlurUtils;
import com.tellevel.heroescapelib.download.BitmapCache;

class SaveCoverRunnable implements Runnable {

    final GenreCoverTarget target;
    final Bitmap bitmap;

    SaveCoverRunnable(GenreCoverTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {

            // blur image
            final Bitmap blurImage = BlurUtils.blur(this.target.adapter.context, bitmap, 36);

            // save Image to cache directory
            if (!this.target.coverFile.exists()) {
                // An existing file is not overwritten, so the first cached cover for a genre name
                // stays in place.
                BitmapCache.getInstance().saveBitmap(this.target.adapter.context, this.target.genre.getName() + ".png", blurImage);
            }

            // set item background image
            AppExecutor.getInstance().getMainHandler().post(new ApplyCoverRunnable(this, blurImage));

        } catch (Exception e) {
            // A failure in blurring or saving is only printed, and the row keeps its cleared
            // background.
            e.printStackTrace();
        }
    }
}
