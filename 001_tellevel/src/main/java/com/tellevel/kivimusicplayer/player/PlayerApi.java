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
     * Playback progress, as a fraction of the track (0.0-1.0).
     *
     * @param fraction
     */
    void onPlayProgress(final float fraction);

    /**
     * A status text from preparing the stream (its start, end or failure).
     *
     * @param message
     */
    void onStatusMessage(String message);

    /**
     * How much of the stream is buffered, in percent.
     *
     * @param progress
     */
    void onBufferingUpdate(AbstractPlayer player, int progress);

    /**
     * Playback moved on to the next track (by the user or at the end of one).
     *
     * @param music
     */
    void onNextMusic(Music music);

    /**
     * Playback moved back to the previous track.
     * @param music
     */
    void onPreviousMusic(Music music);

    /**
     * Playback started or resumed.
     *
     * @param music
     */
    void onMusicPlaying(Music music);

    /**
     * 音乐暂停时 调用.
     *
     * @param music
     */
    void onMusicPaused(Music music);

  }
}
