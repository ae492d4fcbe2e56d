/*
 * Loads an image with Picasso into a PicassoTarget, which saves the bitmap and tells the owning
 * SystemDownloader that the task changed.
 */
package com.tellevel.heroescapelib.core.download;

import android.widget.ImageView;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.squareup.picasso.Picasso;

class ImageLoadTask implements Runnable {
    final SystemDownloader owner;
    final DownloadTask2 task;
    final String url;

    ImageLoadTask(SystemDownloader owner, DownloadTask2 task, String url) {
        this.owner = owner;
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        Logger.debug(SystemDownloader.TAG, "Picasso.load:" + task.getMediaType());
        ImageView imageView = new ImageView(AppContext.getInstance().context);
        PicassoTarget target = new PicassoTarget(this, imageView);
        imageView.setTag(target);
        // Picasso requires into() to be called on the main thread, so this runnable has to run
        // there. The value loaded is task.getMediaType(); url is read only by the target when
        // saving.
        Picasso.with(AppContext.getInstance().context).load(task.getMediaType()).into(target);
    }
}
