package com.tellevel.kivimusicplayer.player;

import android.support.annotation.Nullable;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;

/**
 * Implemented by PlayerService, which passes each call and its boolean result through to
 * MusicPlayerManager.
 */
public interface PlayerApi {

  void setPlaylist(PlayList playList);

  boolean playPrevious();

  boolean play(PlayerEventListener listener);

  boolean playMusic(Music music, PlayerEventListener listener);

  boolean playList(PlayList playList, PlayerEventListener listener);

  /**
   * at is the index of the track within playList to start from.
   */
  boolean playListAt(PlayList playList, int at, PlayerEventListener listener);

  /**
   * The target position is in milliseconds.
   */
  boolean seekTo(int msec);

  /**
   * 播放模式
   *
   * @param playMode
   */
  void setPlayMode(PlayMode playMode);


  void addListener(PlayerEventListener listener);

  void removeListener(PlayerEventListener listener);

  boolean playNext();

  boolean pause();

  boolean resume();

  boolean isPlaying();

  /**
   * Positions are int here, while AbstractPlayer returns long.
   */
  int getCurrentPosition();

  int getDuration();

  Music getCurrentMusic();

  void reset();

  void release();

  /**
   * Music parameters are annotated with ae.
   */
  interface PlaybackCallback {

    void onMusicChanged(@Nullable Music music);
    void onMusicLoaded(@Nullable Music music);
   /**
     * Called when current music playback completed.
     * 当前音乐播放完成
     * @param music The music file which playback has completed. 已经完成的音乐文件
     *
     */
    void onMusicEnded(@Nullable Music music);
    void onPlayStateChanged(boolean playing);

  }

  /**
   * Implementers must supply all eight callbacks, and empty bodies are allowed, as PlayerService's
   * listener shows.
   */
  interface PlayerEventListener {

    /**
     * 音乐开始播放
     *
     * @param music
     */
    void onMusicStart(Music music);

    /**
     * 音量变化调用
     *
     * @param volumeLevel
     */
    void onVolumeChanged(final float volumeLevel);

    /**
     * 播放过程中出错
     *
     * @param errorMsg
     */
    void onPlayError(String errorMsg);

    /**
     * 音乐播放进度
     *
     * @param progress
     */
    void onProgress(AbstractPlayer player, int progress);

    /**
     * 音乐已经准备好
     *
     * @param music
     */
    void onMusicPrepared(Music music);

    /**
     * 音乐恢复播放时调用
     * @param music
     */
    void onMusicResumed(Music music);

    /**
     * list 中的一首歌播放完时调用.
     *
     * @param music
     */
    void onMusicCompleted(Music music);

    /**
     * 音乐暂停时 调用.
     *
     * @param music
     */
    void onMusicPaused(Music music);

  }
}
