package com.tellevel.kivi.remote;

import android.widget.ImageView;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the image named by the task's media type into a target that writes it to coverPath.
 */
class AlbumArtLoader implements Runnable {

    // Strong references to cover targets until Picasso delivers; accessed on the main thread only.
    static final Set<Target> pendingTargets = new HashSet<>();

    final MusicDownloader owner;
    final DownloadTask2 download;
    final String coverPath;

    AlbumArtLoader(MusicDownloader owner, DownloadTask2 download, String coverPath) {
        this.owner = owner;
        this.download = download;
        this.coverPath = coverPath;
    }

    @Override
    public void run() {
        Logger.debug(MusicDownloader.logTag, "Picasso.load:" + download.getMediaType());

        // Picasso holds targets weakly. pendingTargets keeps the target until it is called back,
        // so it is not collected while the load is pending.
        ImageView imageView = new ImageView(AppContext.getInstance().context);
        final AlbumArtTarget target = new AlbumArtTarget(this, imageView);
        imageView.setTag(target);
        pendingTargets.add(target);
        Picasso.with(AppContext.getInstance().context).load(download.getMediaType()).into(target);
    }
}
