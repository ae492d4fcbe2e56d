/*
 * Tracks whether the player view's drawing surface exists and runs a deferred binding once it
 * does. surfaceCreated sets the view's ready flag, then runs and clears any pending binding;
 * surfaceDestroyed clears the flag.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.view.SurfaceHolder;

import com.tellevel.heroescapelib.device.Logger;

class MVSurfaceCallback implements SurfaceHolder.Callback {
    final MVPlayerView playerView;

    MVSurfaceCallback(MVPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(MVPlayerView.TAG, "surfaceCreated");
        playerView.surfaceReady = true;
        if (playerView.pendingBinding != null) {
            playerView.pendingBinding.run();
        }
        // Cleared after running, so one pending binding runs at most once.
        playerView.pendingBinding = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug(MVPlayerView.TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(MVPlayerView.TAG, "surfaceDestroyed");
        playerView.surfaceReady = false;
    }
}
