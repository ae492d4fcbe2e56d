/*
 * Waits for a track's preparation to finish before filling the download dialog. When preparation
 * is ready, it asks DownloadDialogBuilder to add video or audio buttons according to its type,
 * then hides the loading view.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.pojo.MusicPretreatmentHandle;

class MusicPretreatListener implements MusicPretreatmentHandle.MusicPretreatmentListener {
    final  DownloadDialogBuilder controller;

    final Context context;

    final View contentView;

    final LinearLayout container;

    final Dialog dialog;

    final KiviMusic music;

    final View loadingView;

    MusicPretreatListener(DownloadDialogBuilder controller, Context context, View contentView, LinearLayout container, Dialog dialog, KiviMusic music, View loadingView) {
        this.controller = controller;
        this.context = context;
        this.contentView = contentView;
        this.container = container;
        this.dialog = dialog;
        this.music = music;
        this.loadingView = loadingView;
    }

    @Override
    public void onReady() {
        // Type 0 adds video buttons and type 1 adds audio buttons; any other type adds none, but
        // the loading view is still hidden.
        if (controller.type == 0) {
            controller.addVideoButtons(context, contentView, container, dialog, music);
        } else if (controller.type == 1) {
            controller.addAudioButtons(context, contentView, container, dialog, music);
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFail() {
        // On failure no download buttons are added; only the loading view is hidden.
        loadingView.setVisibility(View.GONE);
    }
}
