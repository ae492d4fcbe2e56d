/*
 * Picasso target that saves the loaded bitmap under the loader's URL and then notifies the
 * loader's owner that the task changed. A failed load saves a bundled drawable in its place, so
 * the owner is notified on either outcome.
 */
package com.tellevel.heroescapelib.core.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class PicassoTarget implements Target {

    final ImageLoadTask loader;
    final ImageView imageView;

    PicassoTarget(ImageLoadTask loader, ImageView imageView) {
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Logger.debug(SystemDownloader.TAG, "onBitmapLoaded");
        FileUtils.saveBitmap(loader.url, bitmap);
        loader.owner.notifyTaskChanged(loader.task);
        // The tag set by ImageLoadTask is cleared after a successful load; the failure path leaves
        // it in place.
        imageView.setTag(null);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Logger.debug(SystemDownloader.TAG, "onBitmapFailed");
        // The fallback is the app's logo drawable, decoded from resources.
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.kivimusic_logo);
        FileUtils.saveBitmap(loader.url, bitmap);
        loader.owner.notifyTaskChanged(loader.task);
    }
}
