/*
 * Error listener installed by PreparePlaybackTask: on a MediaPlayer error it shows a generic
 * toast, posts ReleasePlayerTask to the main handler to discard and replace the player, and
 * reports the track's full path with the what and extra codes through EventTracker.
 */
package com.tellevel.kivimusicplayer.player;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.datasource.MessageFactory;

class PlaybackErrorHandler implements MediaPlayer.OnErrorListener {
    final PreparePlaybackTask prepareTask;


    PlaybackErrorHandler(PreparePlaybackTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(MusicPlayer.TAG, "onError what:" + what + " extra:" + extra + " release mPlayer now");
        String text = AppContext.getInstance().context.getResources().getString(R.string.unknown_error);
        Toast.makeText(AppContext.getInstance().context, text, Toast.LENGTH_SHORT).show();

        AppExecutor.getInstance().getMainHandler().post(new ReleasePlayerTask(this));
        EventTracker.send(MessageFactory.getInstance().musicPlayException(prepareTask.music.getFullPath(), String.valueOf(what), String.valueOf(extra)));
        // Returning false tells MediaPlayer the error was not handled, so MediaPlayer then calls
        // its completion listener, which MusicPlayer sets to itself.
        return false;
    }
}
