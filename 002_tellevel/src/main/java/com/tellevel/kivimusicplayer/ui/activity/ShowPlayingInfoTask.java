/*
 * Runnable that shows the floating now-playing bar on a MusicShowActivity when a current track
 * exists. It fills in the name and artist and starts the rotation. With no track it does nothing.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.view.View;

class ShowPlayingInfoTask implements Runnable {
    final MusicShowActivity activity;

    ShowPlayingInfoTask(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // currentMusic and floatViewVisible are static, so this reads and sets state shared by
        // every MusicShowActivity.
        if (MusicShowActivity.currentMusic != null) {
            activity.floatView.setVisibility(View.VISIBLE);
            MusicShowActivity.floatViewVisible = true;
            // The static flag is already true when onFloatViewShown runs, so that hook sees the
            // bar as visible.
            activity.onFloatViewShown();
            activity.nameView.setText(MusicShowActivity.currentMusic.getDisplayName());
            activity.artistView.setText(MusicShowActivity.currentMusic.getArtist());
            activity.startRotation();
        }
    }
}
