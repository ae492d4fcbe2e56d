package com.tellevel.kivimusicplayer.player;

import android.media.MediaPlayer;
import android.support.annotation.Nullable;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;

/**
 * Player control contract. PlayerService implements it by forwarding these calls to MusicPlayer.
 */
public interface PlayerApi {

	/**
	 * Registered through addListener and removed through removeListener, so the same object must
	 * be passed to both.
	 */
	interface OnPreparedListener {
		void onPlayStart(Music music);
		void onPlayPause(Music music);
		void onPlayResume(Music music);
		void onPlayStop(Music music);
		void onPlayComplete(Music music);

        /**
         * percent is the buffered share reported by MediaPlayer, from 0 to 100.
         */
        void onBufferingUpdate(MediaPlayer mp, int percent);
        void onProgressUpdate(float progress);
	}
	
	interface OnProgressListener {
		/**
		 * Each of these may be called with a null music.
		 */
		void onMusicChanged(@Nullable Music music);
		void onPlayStateChanged(boolean isPlaying);
		void onMusicPrepared(@Nullable Music music);
		void onMusicCompleted(@Nullable Music music);
	}

	boolean playLast();
	boolean play(OnPreparedListener listener);
	boolean playMusic(Music music, OnPreparedListener listener);
	boolean playListAt(PlayList list, int currentIndex, OnPreparedListener listener);
	boolean playList(PlayList list, OnPreparedListener listener);
	void addListener(OnPreparedListener listener);

	boolean pause();
	void removeListener(OnPreparedListener listener);

	boolean pause2();
	boolean prepare();
	boolean isPlaying();
	int getCurrentPosition();
	int getCurrentPosition2();
	Music getCurrentMusic();
	boolean seekTo(int position);
	
	void setPlaylist(PlayList playlist);
	void setPlayMode(PlayMode playMode);
	void reset();
	void release();
}
