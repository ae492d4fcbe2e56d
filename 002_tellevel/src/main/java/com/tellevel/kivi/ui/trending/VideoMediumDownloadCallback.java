/*
 * Handles the storage-permission answer for a medium-quality video download, using the context,
 * track and dialog held by the click handler that created it. A grant starts the download, while a
 * denial only closes the dialog and shows a message.
 */
package com.tellevel.kivi.ui.trending;

import android.widget.Toast;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.remote.MusicDownloader;

class VideoMediumDownloadCallback implements BaseActivity.PermissionCallback {
    final VideoMediumDownloadClick owner;

    VideoMediumDownloadCallback(VideoMediumDownloadClick owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.download_start_now), Toast.LENGTH_SHORT).show();
        // The medium-quality video stream URL is passed with 0 as the last argument, as the other
        // video callbacks do; the audio callbacks pass 1 here.
        MusicDownloader.getInstance().startDownload(owner.context, owner.music, owner.music.getVideoMediumQualityStreamUrl(), 0);
        owner.dialog.dismiss();
    }

    @Override
    public void onDenied() {
        owner.dialog.dismiss();
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.can_not_download_without_required_permission), Toast.LENGTH_SHORT).show();
    }
}
