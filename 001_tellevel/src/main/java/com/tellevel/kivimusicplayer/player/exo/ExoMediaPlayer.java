/*
 * Adapts an ExoPlayer instance to the AbstractPlayer interface and turns its state callbacks into
 * calls on the prepared, completion, error, progress and volume listeners that AbstractPlayer
 * provides. setDataSource only builds a media source, prepare or prepareAsync hands that source to
 * the player, and start sets play-when-ready. The pendingPrepare flag links a prepare call to the
 * next READY state, so onPrepared fires once for each prepare. A handler bound to the creating
 * thread's looper shares the player and runs two one-second polling loops, one for playback
 * position and one for buffered percentage, and reset and release cancel both.
 */
package com.tellevel.kivimusicplayer.player.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.AbstractPlayer;

public class ExoMediaPlayer extends AbstractPlayer implements Player.EventListener{

    private final static String TAG = ExoMediaPlayer.class.getSimpleName();

    /**
     * Message codes for the handler's two polling loops; each loop posts its own code again after
     * 1000 ms.
     */
    private final static int MSG_BUFFER_DETECT = 0x01;
    private final static int MSG_PROGRESS = 0x02;

    private Context context;
    private MediaSource mediaSource;
    private SimpleExoPlayer exoPlayer;

    /**
     * Last playback fraction, position over duration, written by the MSG_PROGRESS loop.
     */
    private float progress;

    /**
     * True from construction or a prepare call until the next READY state, which turns it into a
     * single onPrepared callback.
     */
    private boolean pendingPrepare;

    // Polls playback progress and buffered percentage once per second while needed.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_PROGRESS:
                    Logger.info(TAG, "mProgressCallback run");
                    boolean isPlaying = isPlaying();

                    // isPlaying reports play-when-ready only, so the loop keeps running while
                    // buffering and ends after pause clears it, simply by not posting again.
                    if (isPlaying) {
                        // Fraction of the track played, for example 30000 ms of 120000 ms gives
                        // 0.25; the value goes to volumeListener, not progressListener.
                        progress = (float)exoPlayer.getCurrentPosition() / exoPlayer.getDuration();
                        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);

                        if (volumeListener != null) {
                            volumeListener.onVolumeChanged(progress);
                        }
                    }

                    break;
                case MSG_BUFFER_DETECT:
                    Logger.info(TAG, "mBufferDetectRunner run");

                    int cachedPercent = exoPlayer.getBufferedPercentage();

                    if (progressListener != null) {
                        progressListener.onProgress(ExoMediaPlayer.this, cachedPercent);
                    }

                    // The buffer loop repeats each second until the buffer is full, for example 40
                    // posts again and 100 stops.
                    if (cachedPercent < 100) {
                        sendEmptyMessageDelayed(MSG_BUFFER_DETECT, 1000);
                    }
                    break;
            }
        }
    };

    public ExoMediaPlayer() {
        this.pendingPrepare = true;
        // The context must be set before createPlayer, which passes it to the builder.
        this.context = AppContext.getInstance().context;
        this.exoPlayer = createPlayer();
    }

    private SimpleExoPlayer createPlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        LoadControl loadControl = new DefaultLoadControl();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this.context).setTrackSelector(trackSelector).build();
        // Registering this object is what routes state changes and errors to onPlayerStateChanged
        // and onPlayerError.
        exoPlayer.addListener(this);

        return exoPlayer;
    }

    @Override
    public void start() {
        Logger.debug(TAG, "action:start");

        exoPlayer.setPlayWhenReady(true);
        // Only start posts MSG_PROGRESS, so resume does not restart the position loop after a
        // pause.
        handler.sendEmptyMessage(MSG_PROGRESS);
    }

    @Override
    public void pause() {
        Logger.debug(TAG, "action:pause");

        handler.removeMessages(MSG_PROGRESS);
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void resume() {
        Logger.debug(TAG, "action:resume");
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        Logger.debug(TAG, "action:stop");
        exoPlayer.stop();
    }

    @Override
    public void reset() {
        Logger.debug(TAG, "action:reset");
        exoPlayer.stop();
        // Unlike stop, reset also drops every queued message, which ends both polling loops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        Logger.debug(TAG, "query:isPlaying");

        boolean playWhenReady = exoPlayer.getPlayWhenReady();
        exoPlayer.getPlaybackState();

        // Because only play-when-ready is returned, this is true while buffering or before the
        // source is ready.
        return playWhenReady;
    }

    @Override
    public long getCurrentPosition() {
        Logger.debug(TAG, "query:getCurrentPosition");
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        Logger.debug(TAG, "query:getDuration");
        return exoPlayer.getDuration();
    }

    @Override
    public void seekTo(long msec) {
        Logger.debug(TAG, "action:seekTo");
        exoPlayer.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        Logger.debug(TAG, "set:setAudioStreamType");
        // Maps a legacy stream type to a usage and a content type; false tells ExoPlayer not to
        // manage audio focus.
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(streamtype))
                .setContentType(Util.getAudioContentTypeForStreamType(streamtype))
                .build(), false);
    }

    @Override
    public void setDataSource(String url) {
        Logger.debug(TAG, "set:setDataSource");
        // Nothing loads until prepare or prepareAsync passes this source to the player.
        mediaSource = buildMediaSource(url);
    }

    @Override
    public void prepareAsync() {
        Logger.debug(TAG, "action:prepareAsync");

        // Set again so the next READY state triggers onPrepared, also for a second track.
        pendingPrepare = true;

        if (mediaSource != null) {
            // Both flags reset position and state, so a new source starts from the beginning.
            exoPlayer.prepare(mediaSource, true, true);
        } else {
            Logger.error(TAG, "mediaSource is null when prepare");
        }
    }

    @Override
    public void prepare() {
        Logger.debug(TAG, "action:prepare");

        // Same as prepareAsync: readiness still arrives later through onPlayerStateChanged.
        pendingPrepare = true;

        if (mediaSource != null) {
            exoPlayer.prepare(mediaSource, true, true);
        } else {
            Logger.error(TAG, "mediaSource is null when prepare");
        }
    }

    @Override
    public void release() {
        Logger.debug(TAG, "action:release");
        exoPlayer.release();
        // Cleared after release so neither polling loop queries the released player.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        Logger.debug(TAG, "set:setDisplay");
        exoPlayer.setVideoSurfaceView(surfaceView);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Logger.debug(TAG, "EventListener:onTracksChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.debug(TAG, "EventListener:onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.debug(TAG, "EventListener:onPlayerStateChanged=>playWhenReady:" + playWhenReady + " playbackState:" + playbackState);

        // The first READY state after a prepare call is reported as "prepared" only once.
        if (pendingPrepare && playbackState == Player.STATE_READY) {
            pendingPrepare = false;
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            // The loop starts only if none is queued, so repeated BUFFERING states do not stack
            // loops.
            if (!handler.hasMessages(MSG_BUFFER_DETECT)) {
                handler.removeMessages(MSG_BUFFER_DETECT);
                handler.sendEmptyMessage(MSG_BUFFER_DETECT);
            }
        } else if (playbackState == Player.STATE_ENDED) {
            // ENDED is reported as completion; IDLE, and any READY after the first, reach no
            // listener.
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors go to the error listener; one it doesn't handle ends as completion, as with MediaPlayer.
        Logger.error(TAG, "EventListener:onPlayerError=>" + error.getMessage());
        // The ExoPlaybackException type is passed as the what code, with 0 as the extra code.
        boolean handled = errorListener != null && errorListener.onError(this, error.type, 0);
        if (!handled && completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Logger.debug(TAG, "EventListener:onPlaybackParametersChanged");
    }

    private MediaSource buildMediaSource(String url) {
        // New factories are built on each call; the user agent combines a fixed app name with the
        // app's version details.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, "SwingMusic"));
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The URL passes through ServerSetting.map before parsing, and a progressive source with
        // the default extractors reads it as a single file.
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(com.tellevel.heroescapelib.core.ServerSetting.map(url)));
    }
}
