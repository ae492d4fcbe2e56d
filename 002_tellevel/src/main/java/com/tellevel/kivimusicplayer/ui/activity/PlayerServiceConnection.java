/*
 * Binds MusicPlayActivity to PlayerService and decides what to play once the binder arrives. A
 * playlist already on the activity wins and starts at its playing index. Otherwise a lone
 * currentMusic is played. Failing both, the activity adopts whatever the service already holds. In
 * each case past the null check, updateMediaView is called last with the chosen track, which may
 * be null. Disconnection unregisters the listener and clears playerService.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.pojo.Music;

class PlayerServiceConnection implements ServiceConnection {
    final MusicPlayActivity activity;

    PlayerServiceConnection(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PlayerService.LocalBinder binder = (PlayerService.LocalBinder) iBinder;
        // The bound service is kept in playerService; a null result leaves the screen unbound.
        activity.playerService = binder.getService();
        if (activity.playerService == null) {
            Log.e(MusicPlayActivity.TAG, "mPlayer is null!");
            return;
        }
        Music musicToPlay;
        if (activity.playList != null) {
            activity.playPlayList(activity.playList, activity.playList.getPlayingIndex(), activity.playerListener);
            musicToPlay = activity.playList.getCurrentMusic();
        } else if (activity.currentMusic != null) {
            activity.playMusic(activity.currentMusic, activity.playerListener);
            musicToPlay = activity.currentMusic;
        } else {
            activity.currentMusic = activity.playerService.getCurrentMusic();
            musicToPlay = activity.currentMusic;
            activity.playList = activity.playerService.getPlayList();
            // For format type 0, as in MusicStartTask, the screen is kept on and mvPlayerView is
            // attached to the service's MediaPlayer.
            if (activity.currentMusic != null && activity.currentMusic.getFormatType() == 0) {
                activity.keepScreenOn();
                activity.mvPlayerView.setMediaPlayer(activity.playerService.getPlayer().getMediaPlayer());
            }
            // Only this branch adds playerListener directly; the other branches hand it to
            // playPlayList or playMusic.
            activity.playerService.addListener(activity.playerListener);
            // The playing display is restored only when the service is playing a known track; the
            // album starts rotating only for non-MV tracks.
            if (activity.playerService != null && activity.playerService.isPlaying() && musicToPlay != null) {
                activity.resumeMedia(activity.currentMusic);
                if (!musicToPlay.isMV()) {
                    activity.albumView.startRotation();
                }
            }
        }
        activity.updateMediaView(musicToPlay);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // playerService must still be set here; it is assigned in onServiceConnected.
        activity.playerService.removeListener(activity.playerListener);
        activity.playerService = null;
    }
}
