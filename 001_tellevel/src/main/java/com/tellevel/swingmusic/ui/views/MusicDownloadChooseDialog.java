/*
 * Builds a dialog listing the downloadable streams of one Music item, video or audio depending on
 * mediaType. createDialog returns at once with a progress view while KeywordFilterCallback
 * pretreats the music. On success the callback picks the stream list, builds a
 * StreamDownloadAdapter, and posts to a Handler to attach it, size the list and hide the progress.
 * Choosing a stream dismisses the dialog.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimusicplayer.media.KeywordFilterCallback;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.Stream;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.adapter.StreamDownloadAdapter;

import java.util.List;

public class MusicDownloadChooseDialog {

    private static final String TAG = MusicDownloadChooseDialog.class.getSimpleName();
    /**
     * Defaults to 0, which equals DownloadChoice.VIDEO, so without setMediaType the dialog lists
     * video streams.
     */
    private int mediaType;

    static String getTag() {
        return TAG;
    }

    public MusicDownloadChooseDialog() {
    }

    /**
     * Returns this for chaining; it must be set before pretreat succeeds, because onSuccess reads
     * the field only then.
     */
    public MusicDownloadChooseDialog setMediaType(int mediaType) {
        this.mediaType = mediaType;

        return this;
    }

    public Dialog createDialog(Context context, Music music) {
        View menuLayout = LayoutInflater.from(context).inflate(R.layout.view_music_download_choose_dialog, null);

        Dialog dialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog).setView(menuLayout).create();

        ListView lvStreams = (ListView) menuLayout.findViewById(R.id.lvStreams);
        View vProgress = menuLayout.findViewById(R.id.pbPretreatMusic);

        // A no-argument Handler binds to the looper of the thread calling createDialog, and view
        // changes from the callback are posted through it.
        Handler handler = new Handler();
        KeywordFilterCallback.getInstance(0)
                .pretreat(music, new KeywordFilterCallback.PretreatCallback() {
                    @Override
                    public void streamFetchFail() {

                    }

                    @Override
                    public void onSuccess() {
                        List<Stream> streams = null;
                        // Quality is 1 for audio and 0 for video; a mediaType matching neither
                        // choice leaves streams null and ends in the early return below.
                        int quality = 1;
                        if (mediaType == DownloadChoice.VIDEO) {
                            streams = music.getVideoStreams();
                            quality = 0;
                        } else if (mediaType == DownloadChoice.AUDIO) {
                            streams = music.getAudioStreams();
                        }

                        // With no stream list the method logs and returns, so the progress view
                        // stays visible and the list stays empty.
                        if (streams == null) {
                            Logger.info(getTag(), "streams is null");
                            return;
                        }
                        StreamDownloadAdapter adapter = new StreamDownloadAdapter(
                                music, streams, context);
                        adapter.setQuality(quality);
                        adapter.setDownloadListener(new StreamDownloadAdapter.OnDownloadListener() {
                            @Override
                            public void onStreamDownload(int position, Stream stream) {
                                // Picking a stream only closes the dialog here; the download
                                // itself is left to the adapter.
                                dialog.dismiss();
                            }
                        });

                        // An effectively final copy is needed for the Runnable because streams is
                        // reassigned above.
                        List<Stream> finalStreams = streams;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                lvStreams.setAdapter(adapter);
                                ViewGroup.LayoutParams lp = lvStreams.getLayoutParams();
                                // Height is 50dp per stream; for example 4 streams give 200dp
                                // converted to pixels, so rows of that height fit without
                                // scrolling.
                                lp.height = (DeviceInfo.dpToPixels(context, 50.0f) * finalStreams.size());
                                lvStreams.setLayoutParams(lp);
                                vProgress.setVisibility(View.GONE);
                            }
                        });

                    }

                    @Override
                    public void onMessage(String message) {
                    }
                });

        return dialog;
    }

    private void requestStoragePermission(Context context, final BaseActivity.PermissionCallback callback) {
        BaseActivity baseActivity = (BaseActivity) context;
        // The context must be a BaseActivity or the cast throws; the permission requested is
        // WRITE_EXTERNAL_STORAGE.
        baseActivity.requestPermission(callback, "android.permission.WRITE_EXTERNAL_STORAGE", true);
    }

    /**
     * Values compared against mediaType in the pretreat callback.
     */
    public interface DownloadChoice {
        int VIDEO = 0;
        int AUDIO = 1;
    }
}
