/*
 * Compound view that holds a SurfaceView and a loading indicator and connects a MediaPlayer's
 * video output to that surface. setMediaPlayer is the entry point. It stores the player and either
 * attaches the surface holder at once or, if the surface is still being created or surfaceReady is
 * false, stores a SurfaceReadyTask in pendingBinding to attach later. The surface callback created
 * in initView receives this view. Detaching from the window releases the player's display.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.AppResources;

public class MVPlayerView extends RelativeLayout {
    static final String TAG = MVPlayerView.class.getSimpleName();
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    /**
     * Deferred attach, stored when the surface is not ready at bind time. Running it calls
     * attachDisplay.
     */
    SurfaceReadyTask pendingBinding;
    /**
     * Package-private so other classes in this package can set it. While it is false,
     * bindMediaPlayer defers the attach and addSurfaceCallback registers a callback.
     */
    boolean surfaceReady;
    private View loadingView;

    public MVPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public MVPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MVPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setMediaPlayer(MediaPlayer mPlayer) {
        mediaPlayer = mPlayer;
        bindMediaPlayer();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View rootView = layoutInflater.inflate(AppResources.LayoutIds.view_mv_player_view, null);

        addView(rootView);

        surfaceView = (SurfaceView) rootView.findViewById(AppResources.ViewIds.sfVideoView);
        loadingView = rootView.findViewById(AppResources.ViewIds.pbLoadingMusic);

        // This runs during construction, while surfaceReady still has its default value of false,
        // so the callback is registered.
        addSurfaceCallback();
    }

    private void addSurfaceCallback() {
        if (surfaceReady) {
            Logger.debug(TAG, "setCurrentSurfaceHolder old one");
        } else {
            // Listen for the surface lifecycle
            surfaceView.getHolder().addCallback(new MVSurfaceCallback(this));
        }
    }

    private void bindMediaPlayer() {
        if (mediaPlayer == null) {
            // Binding without a player is a usage error and is reported immediately, rather than
            // deferring an attach of nothing.
            throw new IllegalStateException("You should set mediaPlayer before bind to surface view!");
        }
        Logger.debug(TAG, "setCurrentSurfaceHolder");
        surfaceHolder = surfaceView.getHolder();
        boolean isSurfaceCreating = surfaceHolder.isCreating();
        Logger.debug(TAG, "isSurfaceCreating:" + isSurfaceCreating);
        // Either condition defers the attach: the surface is still being created, or it has not
        // been marked ready.
        if (isSurfaceCreating || !surfaceReady) {
            pendingBinding = new SurfaceReadyTask();
            Logger.debug(TAG, "wait for surfaceView prepared");
        } else {
            Logger.debug(TAG, "surfaceView is prepared now");
            attachDisplay();
        }
    }

    private void attachDisplay() {
        // Exceptions from setDisplay are printed and swallowed. The player is left without a
        // display, and the view does not crash.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
                Logger.debug(TAG, "setDisplay");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void detachDisplay() {
        Logger.debug(TAG, "unBindMediaPlayerWithSurfaceView");
        if (mediaPlayer == null) {
            Logger.debug(TAG, "mediaPlayer is null");
        } else {
            try {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                if (surfaceHolder != null) {
                    // Clears the player's display while the holder still exists, then sets the
                    // holder's format to transparent.
                    mediaPlayer.setDisplay(null);
                    surfaceHolder.setFormat(android.graphics.PixelFormat.TRANSPARENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        detachDisplay();
    }

    class SurfaceReadyTask implements Runnable {
        @Override
        public void run() {
            attachDisplay();
        }
    }

}
