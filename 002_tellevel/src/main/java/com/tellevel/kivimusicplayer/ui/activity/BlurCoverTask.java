/*
 * Blurs a bitmap for a MusicPlayActivity off the main thread, then posts a CoverImageTask so the
 * play background is set on the main handler.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.graphics.Bitmap;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.BlurUtils;

class BlurCoverTask implements Runnable {
    final MusicPlayActivity activity;
    final Bitmap bitmap;

    BlurCoverTask(MusicPlayActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        // An exception from blur is not caught here; it leaves run and no CoverImageTask is
        // posted.
        final Bitmap nbBitmap = BlurUtils.blur(activity, bitmap, 40);
        AppExecutor.getInstance().getMainHandler().post(new CoverImageTask(this, nbBitmap));
    }
}
