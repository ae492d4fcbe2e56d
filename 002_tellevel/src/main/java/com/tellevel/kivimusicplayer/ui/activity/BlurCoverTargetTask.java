/*
 * Runs on the work handler once CoverBitmapTarget receives a cover, blurs it with a radius
 * argument of 40, and posts the result to the main handler as a CoverImageUpdateTask so the view
 * change happens there.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.graphics.Bitmap;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.BlurUtils;

class BlurCoverTargetTask implements Runnable {
    final CoverBitmapTarget target;
    final Bitmap bitmap;

    BlurCoverTargetTask(CoverBitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            Bitmap nbBitmap = BlurUtils.blur(target.activity, bitmap, 40);
            AppExecutor.getInstance().getMainHandler().post(new CoverImageUpdateTask(this, nbBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
