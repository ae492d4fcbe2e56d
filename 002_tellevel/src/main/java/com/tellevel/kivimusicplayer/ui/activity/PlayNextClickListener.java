/*
 * Click handler that asks PlayerService for the next track by starting it with the PLAY_NEXT
 * action; startService creates the service first if it is not running.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Intent;
import android.view.View;

import com.tellevel.kivimusicplayer.player.PlayerService;

class PlayNextClickListener implements View.OnClickListener {
    final MusicShowActivity activity;

    PlayNextClickListener(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PlayerService.class);
        intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_NEXT");
        activity.startService(intent);
    }
}
