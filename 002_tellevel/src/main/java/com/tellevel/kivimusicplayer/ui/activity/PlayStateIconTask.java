/*
 * Runnable that sets the activity's toggleIcon from a numeric playback state, meant to run on the
 * thread that owns the view.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.R;

class PlayStateIconTask implements Runnable {
    final MusicShowActivity activity;
    final long state;

    PlayStateIconTask(MusicShowActivity activity, long state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        // State 0 shows the pause icon, state 1 the play icon.
        if (state == 0L) {
            activity.toggleIcon.setImageResource(R.drawable.ic_remote_view_pause);
        } else if (state == 1L) {
            activity.toggleIcon.setImageResource(R.drawable.ic_remote_view_play);
        }
    }
}
