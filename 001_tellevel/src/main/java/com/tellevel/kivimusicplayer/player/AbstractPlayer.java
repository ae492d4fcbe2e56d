package com.tellevel.kivimusicplayer.player;

import android.view.SurfaceView;

/**
 * Base class for player backends. Subclasses call the listener fields, which stay null until they
 * are set.
 */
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
    void onVolumeChanged(final float volumeLevel);
  }
  public interface OnProgressListener {
    void onProgress(AbstractPlayer player, int progress);
  }

  /**
   * This completion listener is named controller. setErrorListener and setVolumeListener also name
   * their parameter controller.
   */
  protected OnCompletionListener controller;
  protected OnProgressListener progressListener;
  protected OnVolumeListener volumeListener;
  protected OnPreparedListener preparedListener;
  protected OnErrorListener errorListener;

  public void setController(OnCompletionListener controller) {
    this.controller = controller;
  }

  public void setProgressListener(OnProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public void setErrorListener(OnErrorListener controller) {
    this.errorListener = controller;
  }

  public void setVolumeListener(OnVolumeListener controller) {
    this.volumeListener = controller;
  }

  /**
   *
   * 播放準備
   */
  public void play(final OnPreparedListener preparedListener) {
    // The base version only stores the listener and does not start playback.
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

  public abstract void prepareAsync();

}
