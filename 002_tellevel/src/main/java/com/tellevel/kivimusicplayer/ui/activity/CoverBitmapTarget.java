/*
 * Glide target that receives a loaded cover bitmap and passes it to the work handler as a
 * BlurCoverTargetTask, so the blur never runs on the thread that calls onResourceReady.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.graphics.Bitmap;

import com.tellevel.heroescapelib.core.AppExecutor;

class CoverBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final MusicPlayActivity activity;

    CoverBitmapTarget(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> cs) {
        AppExecutor.getInstance().getWorkHandler().post(new BlurCoverTargetTask(this, bitmap));
    }
}
