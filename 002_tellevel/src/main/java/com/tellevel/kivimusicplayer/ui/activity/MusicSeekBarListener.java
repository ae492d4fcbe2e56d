/*
 * Seek bar handler for the play screen. Dragging seeks the player as the thumb moves, and
 * releasing it maps the bar position through positionFromSeek to redraw progress.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.widget.SeekBar;

class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayActivity activity;

    MusicSeekBarListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code reports fromUser as false, so redrawing the bar never triggers a
        // seek.
        if (fromUser) {
            activity.seekPlayer(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int position = activity.positionFromSeek(seekBar.getProgress());
        activity.showProgress(position);
    }
}
