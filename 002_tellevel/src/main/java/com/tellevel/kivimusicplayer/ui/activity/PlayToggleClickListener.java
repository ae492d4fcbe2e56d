/*
 * Click handler that asks PlayerService to switch between play and pause by starting it with the
 * PLAY_TOGGLE action; startService creates the service first if it is not running.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

import com.tellevel.kivimusicplayer.player.PlayerService;

class PlayToggleClickListener implements View.OnClickListener {
    final MusicShowActivity activity;

    PlayToggleClickListener(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PlayerService.class);
        intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_TOGGLE");
        activity.startService(intent);
    }
}
