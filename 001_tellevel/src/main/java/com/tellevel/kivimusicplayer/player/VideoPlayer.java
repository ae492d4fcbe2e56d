/*
 * Adds video-surface handling to MusicPlayerManager through one instance created at class load and
 * returned by clear2. The view layer hands over a SurfaceHolder, which is kept for clearSurface
 * and startPlayback. startPlayback defers to the parent; after a successful start with a holder
 * set and a current track whose format type is non-zero, it detaches the display. clearSurface
 * makes the holder transparent, detaches the display when a player exists and drops the holder.
 */
package com.tellevel.kivimusicplayer.player;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tellevel.heroescapelib.device.Logger;

public class VideoPlayer extends MusicPlayerManager {

  private static final String TAG5 = VideoPlayer.class.getSimpleName();
  private static VideoPlayer instance = new VideoPlayer();
  private SurfaceHolder surfaceHolder = null;

  public static VideoPlayer clear2() {
    return instance;
  }

  protected VideoPlayer() {
    super();
  }

  /**
   * Pausing then playing is skipped when mediaPlayer is still null, and playing again only when it
   * was playing. Any exception is printed and ignored, so this method never throws.
   */
  public void setSurfaceHolder(SurfaceHolder sh) {
    Logger.debug(TAG5, "setCurrentSurfaceHolder");
    surfaceHolder = sh;
    boolean isSurfaceCreating = sh.isCreating();
    Logger.debug(TAG5, "isSurfaceCreating:" + isSurfaceCreating);
    try {
      if (mediaPlayer != null) {
        boolean playing = mediaPlayer.isPlaying();
        mediaPlayer.pause();
        if (playing) mediaPlayer.play();
        Logger.debug(TAG5, "setDisplay");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clearSurface() {
    if (surfaceHolder != null) {
      surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
      if (mediaPlayer != null) {
        mediaPlayer.setDisplay((SurfaceView) null);
      }
    }
    surfaceHolder = null;
  }

  /**
   * A false result from the parent is passed on without touching the display.
   */
  @Override
  protected boolean startPlayback() {
    if (super.startPlayback()) {
      if ((surfaceHolder != null) && playList.getCurrentMusic().getFormatType() != 0) {
        mediaPlayer.setDisplay((SurfaceView) null);
      }
      return true;
    }
    return false;
  }

  public void onSurfaceChanged(SurfaceHolder holder) {
    if (mediaPlayer != null) {
    }
  }

}
