/*
 * Runs on the main handler as the last step of a genre cover download, putting the blurred bitmap
 * into the row's background view.
 */
package com.tellevel.kivi.ui.adapter;

import android.graphics.Bitmap;

class ApplyCoverRunnable implements Runnable {

    final SaveCoverRunnable task;
    final Bitmap bitmap;

    ApplyCoverRunnable(SaveCoverRunnable task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The holders are compared by identity, so if the recycled row was rebound to another
        // genre in the meantime, the bitmap is dropped.
        if (this.task.target.holder.genre == this.task.target.genre) {
            this.task.target.holder.backgroundView.setImageBitmap(bitmap);
        }
    }
}
