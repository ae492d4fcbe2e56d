/*
 * Download button handler for low-quality video: a tap asks DownloadDialogBuilder for storage
 * permission and hands over a callback that reads this object's fields.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tellevel.kivi.pojo.KiviMusic;

class VideoLowDownloadClick implements View.OnClickListener {
    final DownloadDialogBuilder controller;

    final Context context;

    final KiviMusic music;

    final Dialog dialog;

    VideoLowDownloadClick(DownloadDialogBuilder controller, Context context, KiviMusic music, Dialog dialog) {
        this.controller = controller;
        this.context = context;
        this.music = music;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Nothing downloads here; the download starts only if the callback's onGranted runs.
        controller.requestStoragePermission(context, new VideoLowDownloadCallback(this));
    }
}
