package com.tellevel.kivimusicplayer.ui.activity;

import android.graphics.Bitmap;

/**
 * Main-handler step that shows the blurred cover in the play background.
 */
class CoverImageUpdateTask implements Runnable {
    final Bitmap bitmap;
    final BlurCoverTargetTask task;

    CoverImageUpdateTask(BlurCoverTargetTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.target.activity.playBackground.setImageBitmap(bitmap);
    }
}
