/*
 * Runs a screen where the user picks a video and a music track, trims each with a two-handle bar,
 * previews them together, and then merges them into one video. A picked or recorded video arrives
 * through onActivityResult with request code 1. Music arrives with request code 2, or through the
 * "music" extra, and goes through loadMusic. Each choice is wrapped in an EditableClip held in
 * videoSelection or musicSelection, and the trim bars write their start and end times into it.
 * Preview plays the muted video view beside a separate MediaPlayer for the music, and
 * playerListener keeps the shared progress bar and time labels in step. The Next button hands both
 * paths and trim times to MuxerMediaService off the main thread and opens the preview when it
 * succeeds.
 */
package com.tellevel.swingmusic.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.TimeUtils;
import com.tellevel.heroescapelib.pojo.MediaInfo;
import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.heroescapelib.ui.activity.LocalVideosListActivity;
import com.tellevel.heroescapelib.ui.widget.TowWaySeekBar;
import com.tellevel.kivimedialib.core.media.MuxerMediaService;
import com.tellevel.kivimedialib.core.pojo.KiviMediaMusic;
import com.tellevel.kivimedialib.core.pojo.editing.EditableClip;
import com.tellevel.kivimedialib.core.task.MediaService;
import com.tellevel.kivimedialib.event.EventFactory;
import com.tellevel.kivimedialib.ui.activity.TakeVideoActivity;
import com.tellevel.kivimedialib.ui.activity.VideoPreviewActivity;
import com.tellevel.kivimedialib.ui.progress.ProgressDialogBuilder;
import com.tellevel.kivimedialib.ui.widget.KiviVideoView;
import com.tellevel.kivimedialib.util.AlbumArtLoader;
import com.tellevel.kivimusicplayer.ui.activity.MusicChooseActivity;
import com.tellevel.swingmusic.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class MediaComposeActivity extends BaseActivity {
    private static final String TAG = MediaComposeActivity.class.getSimpleName();

    private View nextButton;

    private ImageView musicAlbumView;
    private ImageView videoPreviewIcon;

    /**
     * Two-handle trim bars, one for the video and one for the music. Both start non-editable here
     * and become editable only after their clip has been loaded.
     */
    TowWaySeekBar videoSeekBar;
    TowWaySeekBar audioSeekBar;
    private View chooseVideoLayout;
    private KiviVideoView videoView;
    /**
     * Null until a video is loaded. The trim-bar listeners use it without a null check, but the
     * video bar is made editable only in setVideoInfo, which assigns this field first.
     */
    private EditableClip<VideoInfo> videoSelection;
    /**
     * Null until loadMusic succeeds. onFormatChecked assigns it before audioSeekBar becomes
     * editable, so the audio trim listeners always find it set.
     */
    private EditableClip<KiviMediaMusic> musicSelection;

    /**
     * Kept as a field so the dialog's own button handlers can dismiss it.
     */
    private AlertDialog exitDialog;

    private SeekBar progressSeekBar;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Plays the chosen music while the video view runs muted. prepareMusicPlayer resets and
     * reloads it for each new track, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private final int progressMax = 100;
    private ImageView videoPlayControl;

    /**
     * Opens the screen with nothing preselected; the user then picks both a video and music.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MediaComposeActivity.class));
    }

    /**
     * Puts the track under the "music" key, which onCreate reads and sends through loadMusic as if
     * it had just been chosen.
     */
    public static void startWithMusic(Context context, KiviMediaMusic music) {
        Intent intent = new Intent(context, MediaComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Every view lookup below must follow setContentView, or findViewById returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_compose);
        nextButton = this.findViewById(R.id.tvNext);
        musicAlbumView = (ImageView) this.findViewById(R.id.civMusicAlbum);
        videoPreviewIcon = (ImageView) this.findViewById(R.id.ivVideoPreviewIcon);

        // Request code 1 marks a video result. The placeholder layout and the record button use
        // the same code, so onActivityResult handles all three alike.
        this.findViewById(R.id.rlChooseNewVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalVideosListActivity.startForResult(MediaComposeActivity.this, 1);
            }
        });
        // Request code 2 marks a music result, which onActivityResult reads from the "music"
        // extra.
        musicAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicChooseActivity.start(MediaComposeActivity.this, 2);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both clips are needed, because the compose step reads paths and trim times from
                // each selection.
                if (videoSelection == null || musicSelection == null) {
                    Toast.makeText(MediaComposeActivity.this, getResources().getString(R.string.video_audio_required_tips), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Composing only starts once storage read permission is granted; a denial just
                // shows a toast.
                requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // A new service is made for each compose, and cancelling the progress
                        // dialog releases it, which stops that run.
                        final MediaService mediaService = new MuxerMediaService();
                        final ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder();
                        final Dialog progressDialog = progressDialogBuilder
                                .setCancelListener(new ProgressDialogBuilder.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        mediaService.release();
                                    }
                                }).create(MediaComposeActivity.this);
                        progressDialog.show();
                        EventTracker.send(EventFactory.getInstance().mediaComposeNext());

                        // Captured so that both the success and failure branches can report the
                        // elapsed milliseconds.
                        final long startTime = System.currentTimeMillis();
                        Observable.create(new ObservableOnSubscribe<VideoInfo>() {
                            @Override
                            public void subscribe(final ObservableEmitter<VideoInfo> e) throws Exception {
                                // The video's start and end times become the cut range. The
                                // music's trim start and end are passed as the fade-in and
                                // fade-out values: music trimmed to 5000–20000 ms gives
                                // setFadeInMs(5000) and setFadeOutMs(20000).
                                MediaService.ClipRange clipRange = new MediaService.ClipRange(videoSelection.getOriginal().getPath(), musicSelection.getOriginal().getPath());
                                clipRange.setStartMs(videoSelection.getStartTime())
                                        .setEndMs(videoSelection.getEndTime())
                                        .setFadeInMs(musicSelection.getStartTime())
                                        .setFadeOutMs(musicSelection.getEndTime());
                                mediaService.trimVideo(MediaComposeActivity.this, clipRange, new MediaService.VideoCallback() {
                                    @Override
                                    public void onProgress(final int percent) {
                                        // Progress is posted to the main handler so that the
                                        // dialog text only changes on the UI thread.
                                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialogBuilder.updateMessage(percent + "%");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(VideoInfo videoInfo) {
                                        // A null result still completes the stream without onNext,
                                        // so no preview opens and no result event is sent.
                                        progressDialog.dismiss();
                                        if (videoInfo != null) {
                                            e.onNext(videoInfo);
                                        }

                                        e.onComplete();
                                    }

                                    @Override
                                    public void onFinish(int exitValue) {
                                        // Any finish callback counts as failure and goes to
                                        // onError, which closes the dialog and logs a failed
                                        // result.
                                        e.onError(null);
                                    }
                                });
                            }
                        })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Observer<VideoInfo>() {
                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                    }

                                    @Override
                                    public void onNext(VideoInfo videoInfo) {
                                        // Runs on the main thread because of observeOn, so
                                        // starting the preview activity here is allowed.
                                        openPreview(videoInfo);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        progressDialog.dismiss();
                                        // Elapsed time since the tap. For example, a start at 1000
                                        // ms and an error at 4500 ms reports 3500.
                                        long costTime = System.currentTimeMillis() - startTime;
                                        EventTracker.send(EventFactory.getInstance().mediaComposeResult(false, costTime));
                                    }

                                    @Override
                                    public void onComplete() {
                                        progressDialog.dismiss();
                                    }

                                    public void openPreview(VideoInfo videoInfo) {
                                        VideoPreviewActivity.start(MediaComposeActivity.this, videoInfo);
                                        long costTime = System.currentTimeMillis() - startTime;
                                        EventTracker.send(EventFactory.getInstance().mediaComposeResult(true, costTime));
                                    }
                                });
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(MediaComposeActivity.this, MediaComposeActivity.this.getResources().getString(R.string.app_can_not_work_without_the_permission), Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, true);
            }
        });

        // The placeholder is hidden by onActivityResult as soon as a video or a track arrives.
        chooseVideoLayout = findViewById(R.id.rlChooseVideo);
        videoView = (KiviVideoView) findViewById(R.id.kvvPlayerVideoView);
        videoSeekBar = (TowWaySeekBar) findViewById(R.id.twsbVideoSeekBar);
        // Editing is locked until setVideoInfo enables it, and the audio bar waits for
        // onFormatChecked in the same way.
        videoSeekBar.setCouldEdit(false);
        audioSeekBar = (TowWaySeekBar) findViewById(R.id.twsbAudioSeekBar);
        audioSeekBar.setCouldEdit(false);
        chooseVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalVideosListActivity.startForResult(MediaComposeActivity.this, 1);
            }
        });

        videoSeekBar.setSeekListener(new TowWaySeekBar.SeekListener() {
            @Override
            public void onStartChanged(double startPercent) {
                // Playback stops during a drag so that the players can show the handle position
                // instead of running on.
                pausePlayback();
                Logger.debug(TAG, "start percent:" + startPercent);
                // The handle reports a fraction from 0 to 1 of the full original duration. A 60000
                // ms video with its start handle at 0.25 gets a start of 15000 ms, and the player
                // seeks there to show that frame.
                videoSelection.setStartTime((int) (videoSelection.getOriginal().getDuration() * startPercent));
                videoView.getVvPlayerView().seekTo(videoSelection.getStartTime());
                videoSeekBar.setStartText(TimeUtils.formatDuration(videoSelection.getStartTime()));
            }

            @Override
            public void onEndChanged(double endPercent) {
                pausePlayback();
                Logger.debug(TAG, "end percent:" + endPercent);
                videoSelection.setEndTime((int) (videoSelection.getOriginal().getDuration() * endPercent));
                // Seeking to the new end time shows the last frame that will be kept.
                videoView.getVvPlayerView().seekTo(videoSelection.getEndTime());
                videoSeekBar.setEndText(TimeUtils.formatDuration(videoSelection.getEndTime()));
            }

            @Override
            public void onSeekStart() {
                // Puts the full original back as the current media and reloads its path. Handle
                // fractions then map onto the whole video rather than onto an earlier cut file.
                videoSelection.setCurrent(videoSelection.getOriginal());
                videoView.getVvPlayerView().setVideoPath(videoSelection.getOriginal().getPath());
            }

            @Override
            public void onSeekEnd() {

            }
        });
        audioSeekBar.setSeekListener(new TowWaySeekBar.SeekListener() {
            @Override
            public void onStartChanged(double startPercent) {
                pausePlayback();
                Logger.debug(TAG, "start percent:" + startPercent);
                // Same maths as the video bar, but applied to the music duration. The MediaPlayer
                // seeks so the user hears where the cut begins.
                musicSelection.setStartTime((int) (musicSelection.getOriginal().getDuration() * startPercent));
                mediaPlayer.seekTo(musicSelection.getStartTime());
                audioSeekBar.setStartText(TimeUtils.formatDuration(musicSelection.getStartTime()));
            }

            @Override
            public void onEndChanged(double endPercent) {
                pausePlayback();
                Logger.debug(TAG, "end percent:" + endPercent);
                musicSelection.setEndTime((int) (musicSelection.getOriginal().getDuration() * endPercent));
                mediaPlayer.seekTo(musicSelection.getEndTime());
                audioSeekBar.setEndText(TimeUtils.formatDuration(musicSelection.getEndTime()));
            }

            @Override
            public void onSeekStart() {
            }

            @Override
            public void onSeekEnd() {
                // When the drag ends, the music restarts from its trimmed start. startPlayback
                // seeks to the same place again before playing.
                mediaPlayer.seekTo(musicSelection.getStartTime());
                startPlayback();
            }
        });
        // Answers false to the view's canPlay query. Play and pause are driven instead by
        // videoPlayControl and startPlayback.
        videoView.setPlayControlListener(new KiviVideoView.PlayControlListener() {
            @Override
            public boolean canPlay() {
                return false;
            }
        });
        Intent intent = getIntent();
        // Present only when the screen was opened through startWithMusic.
        Serializable object = intent.getSerializableExtra("music");
        if (object != null) {
            loadMusic((KiviMediaMusic) object);
        }
        videoPlayControl = (ImageView) findViewById(R.id.ivVideoPlayControl);
        videoPlayControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. Pressing it while playing only pauses the video, and onPause
                // in playerListener then pauses the music.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.showLoading();
                    // The media is prepared on an io thread, and the result is handled on the main
                    // thread.
                    Observable.create(new ObservableOnSubscribe<MediaInfo>() {
                        @Override
                        public void subscribe(final ObservableEmitter<MediaInfo> e) throws Exception {
                            // A trimmed video is cut into a new file from its start to its end
                            // time. updateVideoInfo then makes that file current, so previews play
                            // only the kept span. An untrimmed video emits its current media
                            // straight away.
                            if (videoSelection.isModified()) {
                                MuxerMediaService convertRunnable = new MuxerMediaService();
                                convertRunnable.cutVideo(MediaComposeActivity.this,
                                        videoSelection.getOriginal().getPath(),
                                        videoSelection.getStartTime(),
                                        videoSelection.getEndTime(),
                                        new MediaService.VideoCallback() {
                                            @Override
                                            public void onProgress(int percent) {
                                            }

                                            @Override
                                            public void onSuccess(VideoInfo videoInfo) {
                                                updateVideoInfo(videoInfo);
                                                e.onNext(videoInfo);
                                            }

                                            @Override
                                            public void onFinish(int exitValue) {
                                                e.onError(null);
                                            }
                                        });
                            } else {
                                e.onNext(videoSelection.getCurrentMedia());
                            }
                            // With no music the stream completes at once. Trimmed music is not
                            // cut; the player just seeks to the trim start and the original file
                            // is emitted. Untrimmed music emits its current media.
                            if (musicSelection == null) {
                                e.onComplete();
                            } else if (musicSelection.isModified()) {
                                mediaPlayer.seekTo(musicSelection.getStartTime());

                                e.onNext(musicSelection.getOriginal());
                                e.onComplete();
                            } else {
                                e.onNext(musicSelection.getCurrentMedia());
                                e.onComplete();
                            }
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<MediaInfo>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                }

                                @Override
                                public void onNext(MediaInfo media) {
                                    onMediaReady(media);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // -1 is passed straight to the view's error display.
                                    videoView.showError(-1);
                                    if (throwable != null) {
                                        throwable.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // onComplete hides the loading state and calls startPlayback.
                                    // That loads the current video path, which may be the freshly
                                    // cut file, and starts the music from its trim start.
                                    videoView.hideLoading();
                                    startPlayback();
                                }

                                public void onMediaReady(MediaInfo exitValue) {

                                }
                            });
                }
            }
        });
        progressSeekBar = (SeekBar) findViewById(R.id.acsbSeekBar);
        startTimeView = (TextView) findViewById(R.id.tvStartTime);
        endTimeView = (TextView) findViewById(R.id.tvEndTime);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Records whether playback was running when the touch began, so that releasing the bar
            // resumes only in that case.
            private boolean wasPlaying;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean user) {
                if (user && videoSelection != null) {
                    // Only the time label follows the drag; the players seek on release. For
                    // example, progress 50 of max 100 on a 40000 ms current clip shows 20000 ms.
                    float flag = progress / (float) progressSeekBar.getMax();
                    int timechanged = (int) (flag * videoSelection.getCurrent().getDuration());
                    startTimeView.setText(TimeUtils.formatDuration(timechanged));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                wasPlaying = videoView.isPlaying();
                videoView.pause();
                mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both players seek on release. The music position adds the music trim start, so
                // the audio stays aligned with the same offset into the video.
                videoView.seekTo(progressToVideoPosition(seekBar.getProgress()));
                mediaPlayer.seekTo(progressToMusicPosition(seekBar.getProgress()));
                if (wasPlaying) {
                    videoView.play();
                    mediaPlayer.start();
                }
            }
        });
        // Uses request code 1, so a recorded video is taken up exactly like one picked from the
        // list.
        findViewById(R.id.ivTakeVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeVideoActivity.startForResult(MediaComposeActivity.this, 1);
            }
        });

        findViewById(R.id.ivMyStudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideosStudioListActivity.start(MediaComposeActivity.this);
            }
        });

        // Reports that this screen was entered.
        EventTracker.send(EventFactory.getInstance().enterMediaCompose());
    }

    /**
     * Maps the bar onto the current clip, which is the cut file after trimming. Progress 25 of max
     * 100 on an 8000 ms clip gives 2000 ms. With no video it returns 0.
     */
    private int progressToVideoPosition(int progress) {
        if (videoSelection == null) {
            return 0;
        }
        float percent = progress / (float) progressSeekBar.getMax();
        float length = videoSelection.getCurrent().getDuration();
        return (int) (length * percent);
    }

    /**
     * Takes the same video-based offset and adds the music trim start. Progress 25 of 100 on an
     * 8000 ms clip with music starting at 3000 gives 5000 ms. It returns 0 whenever no video is
     * loaded, even if music is.
     */
    private int progressToMusicPosition(int progress) {
        if (videoSelection == null) {
            return 0;
        }
        float percent = progress / (float) progressSeekBar.getMax();
        float length = videoSelection.getCurrent().getDuration();
        int musicStart = musicSelection == null ? 0 : musicSelection.getStartTime();
        return (int) (length * percent + musicStart);
    }

    /**
     * Does nothing until a track is selected.
     */
    private void prepareMusicPlayer() {
        if (musicSelection == null || musicSelection.getOriginal() == null) {
            return;
        }
        // Reset returns the player to idle, which is needed before setDataSource when a previous
        // track was loaded.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(musicSelection.getOriginal().getPath());
        } catch (IOException exitValue) {
            exitValue.printStackTrace();
        }
        // Prepares in the background and returns at once, so a start call that arrives before
        // preparation finishes finds the player not yet ready.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });
    }

    /**
     * Results are matched by request code only. A null intent or a missing extra leaves the
     * current selections as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                VideoInfo videoInfo = (VideoInfo) data.getSerializableExtra("videoInfo");
                if (videoInfo != null) {
                    // The placeholder is hidden for either kind of result, so a music result alone
                    // also hides it.
                    chooseVideoLayout.setVisibility(View.GONE);
                    setVideoInfo(videoInfo);
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                KiviMediaMusic music = (KiviMediaMusic) data.getSerializableExtra("music");
                if (music != null) {
                    chooseVideoLayout.setVisibility(View.GONE);
                    loadMusic(music);
                }
            }
        }
    }

    /**
     * Replaces the video selection. deleteCurrentFile is called on the previous clip first, so a
     * cut file from it is not left behind.
     */
    private void setVideoInfo(VideoInfo videoInfo) {
        if (videoInfo != null) {
            if (videoSelection != null) {
                videoSelection.deleteCurrentFile();
            }
            videoSelection = new EditableClip<>(videoInfo);
            videoView.getVvPlayerView().setVideoPath(videoInfo.getPath());
            // Seeks 1 ms into the new video before anything plays.
            videoView.getVvPlayerView().seekTo(1);
            // Attaching playerListener here links the new video to the progress bar and the music
            // pause handling.
            videoView.setPlayerListener(playerListener);
            videoSeekBar.setCouldEdit(true);
            videoSeekBar.setStartText(TimeUtils.formatDuration(0));
            videoSeekBar.setEndText(TimeUtils.formatDuration(videoInfo.getDuration()));
            // The thumbnail is loaded by Glide from the local file.
            Glide.with(MediaComposeActivity.this).
                    load(new File(videoInfo.getPath())).
                    into(videoPreviewIcon);
            // The right-hand time label starts at the full duration; updateVideoInfo changes it
            // after a cut.
            endTimeView.setText(TimeUtils.formatDuration(videoInfo.getDuration()));
        }
    }

    /**
     * Called from the cutVideo callback off the main thread. The change is posted to the main
     * handler, which makes the cut file current and sets the end label to its shorter duration.
     */
    private void updateVideoInfo(final VideoInfo videoInfo) {
        if (videoInfo != null) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    videoSelection.setCurrent(videoInfo);
                    videoView.setPlayerListener(playerListener);
                    endTimeView.setText(TimeUtils.formatDuration(videoInfo.getDuration()));
                }
            });
        }
    }

    /**
     * Checks the track with prepareFile on a computation thread before accepting it. The result
     * reaches the observer through the callback, and a true return value is also emitted.
     */
    private void loadMusic(final KiviMediaMusic music) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                MuxerMediaService convertRunnable = new MuxerMediaService();
                boolean exitValue = convertRunnable.prepareFile(MediaComposeActivity.this, music.getPath(),
                        new MediaService.ResultCallback() {
                            @Override
                            public void onResult(boolean succed) {
                                e.onNext(succed);
                            }
                        });

                if (exitValue) {
                    e.onNext(exitValue);
                }
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean success) {
                        onFormatChecked(success);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error in the check counts as an unsupported format, the same as a
                        // false result.
                        Toast.makeText(MediaComposeActivity.this, getResources().getString(R.string.format_not_support), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    // On false, only a toast is shown and the previous music is kept. On true, the
                    // old selection's file is deleted, the new clip is stored, the audio bar gets
                    // labels from 0 to the full duration, the player is prepared and the album art
                    // is loaded.
                    public void onFormatChecked(Boolean success) {
                        if (!success) {
                            Toast.makeText(MediaComposeActivity.this, getResources().getString(R.string.format_not_support), Toast.LENGTH_SHORT).show();
                        } else {
                            if (musicSelection != null) {
                                musicSelection.deleteCurrentFile();
                            }
                            musicSelection = new EditableClip<>(music);
                            audioSeekBar.setCouldEdit(true);
                            audioSeekBar.setStartText(TimeUtils.formatDuration(0));
                            audioSeekBar.setEndText(TimeUtils.formatDuration(music.getDuration()));
                            prepareMusicPlayer();
                            // music type 1 reads the album art embedded in the file itself
                            if (music.getMusicType() == 1) {
                                AlbumArtLoader.load(new File(music.getPath()), R.drawable.default_album).
                                        subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                showAlbum((Bitmap) o);
                                            }

                                            public void showAlbum(Bitmap albumbit) throws Exception {
                                                if (albumbit != null) {
                                                    musicAlbumView.setImageBitmap(albumbit);
                                                } else {
                                                    musicAlbumView.setImageResource(R.drawable.defult_album);
                                                }
                                            }
                                        });
                            } else if (!TextUtils.isEmpty(music.getAlbum())) {
                                Glide.with(MediaComposeActivity.this).
                                        load(music.getAlbum()).
                                        into(musicAlbumView);
                            } else {
                                musicAlbumView.setImageResource(R.drawable.defult_album);
                            }
                        }
                    }
                });
    }

    private void setMusic(KiviMediaMusic music) {
        musicSelection.setCurrent(music);
    }


    /**
     * Attached in setVideoInfo and updateVideoInfo. It mirrors video progress onto the bar and
     * labels and pauses the music when the video pauses or ends.
     */
    private KiviVideoView.PlayerListener playerListener = new KiviVideoView.PlayerListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // the video's own sound is muted; the chosen music plays instead
            mediaPlayer.setVolume(0, 0);
        }

        @Override
        public void onProgress(float progress) {
            // The progress fraction runs from 0 to 1. For example, 0.5 on a bar with max 100 gives
            // 50, and the label shows half the current clip's duration.
            progressSeekBar.setProgress((int) (progressSeekBar.getMax() * progress));
            startTimeView.setText(TimeUtils.formatDuration((int) (videoSelection.getCurrent().getDuration() * progress)));
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

        }

        @Override
        public void onPlay() {
            videoPlayControl.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
            if (musicSelection != null && TextUtils.isEmpty(musicSelection.getCurrentPath())) {

            }
        }

        @Override
        public void onPause() {
            // Here mediaPlayer is the music player field, because this method has no parameter
            // that shadows it.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            videoPlayControl.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // The parameter is named player, so this line pauses the music field when the video
            // finishes.
            mediaPlayer.pause();
        }
    };

    /**
     * The music starts from its trim start even when no video is loaded. The video path is then
     * reloaded from the current media, so a cut file is what plays.
     */
    private void startPlayback() {
        if (musicSelection != null) {
            mediaPlayer.seekTo(musicSelection.getStartTime());
            mediaPlayer.start();
        }
        if (videoSelection == null) {
            return;
        }
        videoView.setVideoPath(videoSelection.getCurrentPath());
        // When the video ends, the music is paused too and the play icon comes back.
        videoView.getVvPlayerView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.pause();
                videoView.pause();
                videoPlayControl.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
            }
        });
    }

    /**
     * Checks isPlaying first, so only a player that is actually running gets pause called on it.
     */
    private void pausePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * The selections' files are deleted before the player is released, and the player cannot be
     * used after release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseSelections();
        mediaPlayer.release();
    }

    /**
     * The dialog's positive button is labelled cancel and only closes the dialog. The negative
     * button, labelled discard, finishes the activity, and onDestroy then cleans up the
     * selections.
     */
    @Override
    public void onBackPressed() {
        exitDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.quit_edit_media_tips)).
                setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                        MediaComposeActivity.this.finish();
                    }
                }).show();
    }

    /**
     * Calls deleteCurrentFile on each loaded selection and skips any that are null.
     */
    private void releaseSelections() {
        if (videoSelection != null) {
            videoSelection.deleteCurrentFile();
        }
        if (musicSelection != null) {
            musicSelection.deleteCurrentFile();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both video and music whenever the screen leaves the foreground.
        pausePlayback();
    }
}
