/*
 * A Runnable posted to the main handler by MusicPlayer.schedulePlayback to load one track into the
 * shared MediaPlayer. It resets the player, sets the music stream type and a data source built
 * from the track's full path mapped through ServerSetting, and starts prepareAsync. It then
 * attaches the prepared, buffering and error listeners, which carry this task's music and seek
 * position forward. A failure reports a paused state to listeners instead of starting.
 */
package com.tellevel.kivimusicplayer.player;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.pojo.Music;

class PreparePlaybackTask implements Runnable {
    final MusicPlayer player;
    final Music music;
    final int seekPosition;

    PreparePlaybackTask(MusicPlayer player, Music music, int seekPosition) {
        this.player = player;
        this.music = music;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        synchronized (this) {
            try {
                try {
                    // A failing reset is only logged, so loading still goes ahead.
                    player.mediaPlayer.reset();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                try {
                    String path = music.getFullPath();
                    Logger.debug(MusicPlayer.TAG, "path:" + path);
                    player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Uri streamUri = Uri.parse(com.tellevel.heroescapelib.core.ServerSetting.map(path));
                    if (music.getPathType() == 1) {
                        player.mediaPlayer.setDataSource(AppContext.getInstance().context, streamUri);
                    } else {
                        player.mediaPlayer.setDataSource(AppContext.getInstance().context, streamUri);
                    }
                    String auth = streamUri.getAuthority();
                    Logger.debug(MusicPlayer.TAG, "streamUri auth:" + auth);
                    // Returns at once; OnPreparedHandler starts playback when preparation
                    // finishes, or PlaybackErrorHandler reacts if it fails.
                    player.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    player.notifyPlayState(false);
                    // Returning here skips attaching the listeners for a track that never began
                    // preparing.
                    return;
                }
                player.mediaPlayer.setOnPreparedListener(new OnPreparedHandler(this));
                player.mediaPlayer.setOnBufferingUpdateListener(new BufferingLogger(this));
                player.mediaPlayer.setOnErrorListener(new PlaybackErrorHandler(this));
            } catch (Exception e) {
                Log.e(MusicPlayer.TAG, "play: ", e);
                player.notifyPlayState(false);
            }
        }
    }
}
