/*
 * Pauses the MusicPlayerManager when audio focus is lost and resumes it when focus returns within
 * 30 seconds. The constructor requests focus at once, so this listener is registered as soon as it
 * is built. lastLostTime carries the pause moment from a loss event to the next gain event.
 */
package com.tellevel.kivimusicplayer.media;

import android.content.Context;
import android.media.AudioManager;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.MusicPlayerManager;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = AudioFocusListener.class.getSimpleName();
    private MusicPlayerManager player;
    /**
     * -1 means no pause caused by focus loss is pending.
     */
    private long lastLostTime = -1;

    public AudioFocusListener(MusicPlayerManager player) {
        this.player = player;
        requestFocus();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.debug(TAG, "onAudioFocusChange:" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // The time is only recorded when playback was running, so regaining focus after a
                // loss that happened while paused does not start playback.
                if (player.isPlaying()) {
                    player.pause();
                    lastLostTime = System.currentTimeMillis();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume player about last state,
                // if the lost focus less than 30 seconds ago.
                if (lastLostTime != -1) {
                    long interval = System.currentTimeMillis() - lastLostTime;
                    // Lost at time T and regained at T+12000 ms gives 12000 < 30000, so playback
                    // resumes; at T+45000 it stays paused.
                    if (interval < 30 * 1000) {
                        player.resume();
                    }
                    // Cleared in both cases so a later gain event cannot resume a second time from
                    // the same loss.
                    lastLostTime = -1;
                }
                break;
        }
    }

    /**
     * Asks for permanent focus on the music stream, with this object as the listener. Other focus
     * changes, such as ducking, only reach the log line.
     */
    public void requestFocus() {
        Context context = AppContext.getInstance().getContext();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
