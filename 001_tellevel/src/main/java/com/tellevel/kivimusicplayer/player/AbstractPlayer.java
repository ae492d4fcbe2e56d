/*
 * Declares the contract for a playback backend: data source and display setup, blocking or
 * asynchronous preparation, start, pause, resume, seek, stop, reset and release, plus queries for
 * playing state, position and duration. Five callback interfaces cover preparation, completion,
 * errors, volume and progress. Each kind has one protected field that a subclass can fire, and
 * each setter replaces the previous listener, so only one listener per kind is held.
 */
package com.tellevel.kivimusicplayer.player;

import android.view.SurfaceView;

public abstract class AbstractPlayer {
  /*****************************************监听*******************************************************/
  public interface OnPreparedListener {
    void onPrepared(AbstractPlayer player);
  }

  public interface OnCompletionListener {
    void onCompletion(AbstractPlayer player);
  }

  public interface OnErrorListener {
    boolean onError(AbstractPlayer player, int what, int extra);
  }

  public interface OnVolumeListener {
    /**
     * Unlike the other callbacks, this one receives only the level and not the player.
     */
    void onVolumeChanged(final float volumeLevel);
  }
  public interface OnProgressListener {
    void onProgress(AbstractPlayer player, int progress);
  }

  /**
   * Null until the matching setter is called, and a setter given null clears it again.
   */
  protected OnCompletionListener completionListener;
  protected OnProgressListener progressListener;
  protected OnVolumeListener volumeListener;
  protected OnPreparedListener preparedListener;
  protected OnErrorListener errorListener;

  public void setCompletionListener(OnCompletionListener completionListener) {
    this.completionListener = completionListener;
  }

  public void setProgressListener(OnProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public void setErrorListener(OnErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  public void setVolumeListener(OnVolumeListener volumeListener) {
    this.volumeListener = volumeListener;
  }

  /**
   *
   * 播放準備
   */
  public void setPreparedListener(final OnPreparedListener preparedListener) {
    this.preparedListener = preparedListener;
  }
  public abstract  void start();

  public abstract  void setAudioStreamType(int streamType);

  /**
   *
   * 跳到某一播放位置
   */
  public abstract  void seekTo(long step);

  public abstract void setDisplay(SurfaceView handler);

  public abstract void setDataSource(String path);

  /**
   *
   * 暂停播放
   */
  public abstract void pause();

  public abstract void resume();

  /**
   *
   * 准备播放
   */
  public abstract void prepare();

  public abstract void stop();

  /**
   *
   * 是否正在播放
   */
  public abstract boolean isPlaying();

  /**
   *
   * 当前播放位置
   */
  public abstract long getCurrentPosition();

  /**
   * Durations here are long, while PlayerApi reports them as int.
   */
  public abstract long getDuration();

  /**
   *
   * 重置
   */
  public abstract void reset();

  /**
   *
   * 释放
   */
  public abstract void release();

  /**
   * Counterpart of prepare; preparedListener is the one callback declared here for reporting that
   * preparation finished.
   */
  public abstract void prepareAsync();

}
