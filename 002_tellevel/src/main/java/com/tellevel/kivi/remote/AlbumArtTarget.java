/*
 * Picasso target for one cover-art load started by AlbumArtLoader. Whether the load succeeds or
 * fails, the target removes itself from pendingTargets, saves an image to the loader's coverPath
 * and tells MusicDownloader the download is finished.
 */
package com.tellevel.kivi.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class AlbumArtTarget implements Target {

    final AlbumArtLoader owner;
    final ImageView view;

    AlbumArtTarget(AlbumArtLoader owner, ImageView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom from) {
        Logger.debug(MusicDownloader.logTag, "onBitmapLoaded");
        // Removing itself first drops the strong reference that kept this target alive while the
        // load was pending.
        AlbumArtLoader.pendingTargets.remove(this);
        FileUtils.saveBitmap(owner.coverPath, loadedImage);
        owner.owner.notifyDownloadFinished(owner.download);
        view.setTag(null);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Logger.debug(MusicDownloader.logTag, "onBitmapFailed");
        AlbumArtLoader.pendingTargets.remove(this);
        // On failure the bundled logo is saved instead, so the cover file still gets an image and
        // completion is still reported.
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.kivimusic_logo);

        FileUtils.saveBitmap(owner.coverPath, bitmap);
        owner.owner.notifyDownloadFinished(owner.download);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
