package com.tellevel.kivimusicplayer.player;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.tellevel.heroescapelib.device.Logger;

/**
 * Singleton MusicPlayer, created in the static block, that also sends video output to a
 * SurfaceHolder.
 */
public class VideoPlayer extends MusicPlayer {
	
	private static final String TAG5 = VideoPlayer.class.getSimpleName();
	private static VideoPlayer instance;
	
	static {
		instance = new VideoPlayer();
	}
	
	public static VideoPlayer getInstance() {
		return instance;
	}
	
	protected VideoPlayer() {
		super();
	}
	
	private SurfaceHolder surfaceHolder = null;
	
	/**
	 * holder must not be null. It is stored even when no mediaPlayer exists yet, so startPlayback
	 * can attach it later. start runs after setDisplay only when the player was playing, and
	 * exceptions are only printed.
	 */
	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		Logger.debug(TAG5, "setCurrentSurfaceHolder");
		this.surfaceHolder = surfaceHolder;
		boolean isSurfaceCreating = surfaceHolder.isCreating();
		Logger.debug(TAG5, "isSurfaceCreating:" + isSurfaceCreating);
		try {
			if(mediaPlayer != null) {
				boolean playing = mediaPlayer.isPlaying();
				mediaPlayer.pause();
				mediaPlayer.setDisplay(surfaceHolder);
				// resume playback, unless the user had paused it
				if (playing) mediaPlayer.start();
				Logger.debug(TAG5, "setDisplay");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes the surface transparent and detaches the output. The holder is dropped in both cases.
	 */
	public void clearSurface() {
		if(surfaceHolder != null) {
			surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(null);
			}
		}
		surfaceHolder = null;
	}
	
	@Override
	protected boolean startPlayback() {
		boolean result = super.startPlayback();
		if (result) {
			if (surfaceHolder != null) {
				// only format type 0 is drawn on the surface
				if (playList2.getCurrentMusic().getFormatType() == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
				} else {
					mediaPlayer.setDisplay(null);
				}
			}
		}
		return result;
	}

	/**
	 * Unlike setSurfaceHolder, this neither stores the holder nor pauses and restarts playback.
	 */
	public void onSurfaceChanged(SurfaceHolder holder) {
		if(mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}
}
