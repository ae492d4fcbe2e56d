/*
 * Pauses the player when audio focus is lost and resumes it only if focus comes back within 30
 * seconds of that pause. The constructor requests focus right away, so the listener is active as
 * soon as it is built. lastPauseTime is the only state carried between callbacks.
 */
package com.tellevel.kivimusicplayer.api;

import android.content.Context;
import android.media.AudioManager;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.player.MusicPlayer;

/**
 * 音频焦点监听：失去焦点时暂停播放，30秒内重新获得焦点时恢复播放
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	private final static String TAG = AudioFocusListener.class.getSimpleName();
	private MusicPlayer player;

	/**
	 * Set only when a loss actually paused playback. Music the user had already stopped is never
	 * started by a later focus gain.
	 */
	private long lastPauseTime = -1; //因失去焦点而暂停时的时间戳，-1表示没有暂停

	public AudioFocusListener(MusicPlayer player){
		this.player = player;
		// Uses the global AppContext, so AppContext must be set up before any listener is built.
		requestFocus();
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		
		Logger.debug(TAG, "onAudioFocusChange:"+focusChange);
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS: // -1
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // -2
		{
			if(player.isPlaying()){
				player.pause();// 暂停播放
				lastPauseTime = System.currentTimeMillis();
			}
		}
			break;
		// Example: paused at t, focus regained 12 s later gives 12000 < 30000, so playback
		// resumes. Regained 45 s later, nothing resumes, but the timestamp is still cleared.
		case AudioManager.AUDIOFOCUS_GAIN:// 1 重新获得焦点

			if (lastPauseTime != -1) { // 若在30秒内重新获得焦点，则恢复播放
				long timeInterval = System.currentTimeMillis() - lastPauseTime;
				if (timeInterval < 30000L) {
					player.resume();
				}

				lastPauseTime = -1;
			}
			break;
		// Any other value, including the can-duck transient loss, changes nothing.
		default:
			break;
		}
	}

	
	public void requestFocus(){
		AudioManager mAudioManager = ((AudioManager) AppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE));
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

}
