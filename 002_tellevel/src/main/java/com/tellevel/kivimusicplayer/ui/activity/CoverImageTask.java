package com.tellevel.kivimusicplayer.ui.activity;

import android.graphics.Bitmap;

/**
 * Applies a blurred bitmap to the play background (playBackground) from the main handler.
 */
class CoverImageTask implements Runnable {
    final Bitmap bitmap;
    final BlurCoverTask task;

    CoverImageTask(BlurCoverTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.activity.playBackground.setImageBitmap(bitmap);
    }
}
