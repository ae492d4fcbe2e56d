/*
 * Builds the download dialog for one KiviMusic. setType picks video or audio mode and returns the
 * builder for chaining. buildDialog inflates the dialog layout, creates the AlertDialog and calls
 * music.pretreat with a MusicPretreatListener that holds this builder, the button container, the
 * dialog and the progress view. addVideoButtons and addAudioButtons add one button to that
 * container per quality whose stream URL is present, and each button gets its own download click
 * listener. requestStoragePermission asks the hosting BaseActivity for permission to write
 * external storage.
 */
package com.tellevel.kivi.ui.trending;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;

// 下载对话框创建
public class DownloadDialogBuilder {
    /**
     * Defaults to 0, so a builder whose setType is never called stays in video mode.
     */
    int type;//0表示视频，1表示音频

    // 设置下载方式
    public DownloadDialogBuilder setType(int type) {
        this.type = type;

        return this;
    }

    public Dialog buildDialog(final Context context, final KiviMusic music) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The parent is null because the AlertDialog gives the view its frame through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_download_dialog, null);
        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llContainer);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        final View loadingView = view.findViewById(R.id.pbPretreatMusic);

        // pretreat receives the mapped form of the same music and a listener that holds this
        // dialog's container and loading view, so the listener's result can be applied to the
        // dialog that is returned here.
        music.pretreat(music.createMappedMusic(), new MusicPretreatListener(this, context, view,
                linearLayout, dialog, music, loadingView));

        return dialog;
    }

    final void addVideoButtons(final Context context, final View view,
                               LinearLayout linearLayout, final Dialog dialog, final KiviMusic music) {
        // A quality is offered only when its URL is both non-null and non-empty, and buttons are
        // added in the order high, medium, low. For example, music with only medium and low URLs
        // gets two buttons, medium first. With no URLs present, no button is added.
        if (music.getVideoHighQualityStreamUrl() != null
                && !music.getVideoHighQualityStreamUrl().isEmpty()) {
            Button highQualityBtn = new Button(context);
            highQualityBtn.setText(view.getResources()
                    .getString(R.string.high_quality_video));
            linearLayout.addView(highQualityBtn);
            highQualityBtn.setOnClickListener(new VideoHighDownloadClick(
                    this, context, music, dialog));
        }

        if (music.getVideoMediumQualityStreamUrl() != null
                && !music.getVideoMediumQualityStreamUrl().isEmpty()) {
            Button mediumQualityBtn = new Button(context);
            mediumQualityBtn.setText(view.getResources().getString(
                    R.string.medium_quality_video));
            linearLayout.addView(mediumQualityBtn);
            mediumQualityBtn.setOnClickListener(new VideoMediumDownloadClick(
                    this, context, music, dialog));
        }

        if (music.getVideoLowQualityStreamUrl() != null
                && !music.getVideoLowQualityStreamUrl().isEmpty()) {
            Button lowQualityBtn = new Button(context);
            lowQualityBtn.setText(view.getResources().getString(
                    R.string.low_quality_video));
            linearLayout.addView(lowQualityBtn);
            lowQualityBtn
                    .setOnClickListener(new VideoLowDownloadClick(
                            this, context, music, dialog));
        }
    }

    final void addAudioButtons(final Context context, final View view,
                               LinearLayout linearLayout, final Dialog dialog, final KiviMusic music) {
        // The audio case follows the same rule, with up to two buttons: high first, then normal.
        if (music.getAudioHighQualityStreamUrl() != null
                && !music.getAudioHighQualityStreamUrl().isEmpty()) {
            Button highQualityBtn = new Button(context);
            highQualityBtn.setText(view.getResources().getString(
                    R.string.high_quality_audio));
            linearLayout.addView(highQualityBtn);
            highQualityBtn.setOnClickListener(new AudioHighDownloadClick(
                    this, context, music, dialog));
        }
        if (music.getAudioNormalQualityStreamUrl() != null
                && !music.getAudioNormalQualityStreamUrl().isEmpty()) {
            Button lowQualityBtn = new Button(context);
            lowQualityBtn.setText(view.getResources().getString(
                    R.string.normal_quality_audio));
            linearLayout.addView(lowQualityBtn);
            lowQualityBtn.setOnClickListener(new AudioNormalDownloadClick(
                    this, context, music, dialog));
        }
    }

    final void requestStoragePermission(Context context,
                                          BaseActivity.PermissionCallback permissionCallback) {
        // The cast requires the context to be a BaseActivity; any other context throws
        // ClassCastException here.
        BaseActivity activity = (BaseActivity) context;
        activity.requestPermission(permissionCallback,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    }

    public interface DownloadMode {
        int VIDEO = 0;// 下载视频
        int AUDIO = 1;// 下载音频
    }
}
