/*
 * Runs music playback as one shared manager that ties together a PlayList, an AbstractPlayer (an
 * ExoMediaPlayer to start with), a PlayerStateMachine and a list of PlayerEventListeners. Every
 * play entry point ends in startPlayback(), which either restarts a paused player or prepares the
 * playlist's current track. A track whose path type is not 1 is pretreated first, and then
 * playMusic() posts the reset, data source and prepareAsync work to the main handler. The prepared
 * callback starts the player and notifies listeners, and onCompletion() picks the next track from
 * the play mode. The paused flag, nowPlaying and lastPlayStartTime are shared between these paths,
 * so their set and clear order matters.
 */
package com.tellevel.kivimusicplayer.player;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.analytics.EventTracker;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.tracking.MessageFactory;
import com.tellevel.kivimusicplayer.media.AudioFocusListener;
import com.tellevel.kivimusicplayer.media.MusicStreamPretreater;
import com.tellevel.kivimusicplayer.player.state.PlayerStateMachine;
import com.tellevel.kivimusicplayer.player.state.states.PlayerState;
import com.tellevel.kivimusicplayer.player.exo.ExoMediaPlayer;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.MusicPretreatmentHandle;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;
import com.tellevel.kivimusicplayer.ui.widget.MusicAlbumView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The same object acts as the player's completion listener, the AudioFocusListener's owner and the
 * state machine's listener, so callbacks from all three come back into this instance.
 */
public class MusicPlayerManager implements AbstractPlayer.OnCompletionListener, PlayerApi {

	private static final String LOG_TAG = MusicPlayerManager.class.getSimpleName();

	protected AbstractPlayer mediaPlayer;
	protected PlayList playList;
	/**
	 * Kept free of duplicates by addListener(). Each notify method walks it in insertion order and
	 * skips null entries.
	 */
	private List<PlayerEventListener> listeners = new ArrayList<>();
	private Handler mainHandler = new Handler();

	private long lastPlayStartTime = 0;

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_PLAYING = 1;
	protected AudioFocusListener tracker;
	/**
	 * Reset to 0 whenever a new track is prepared. recoverPlayer() multiplies it by duration, so
	 * 0.25 with a duration of 240000 gives 60000.
	 */
	private float savedProgress;
	/**
	 * Static and set in startPlayback() before the track is prepared or pretreated, so it can name
	 * a track that is still pretreating or that later failed.
	 */
	private static Music nowPlaying = null;
	/**
	 * Copied from the player in the prepared callback. It is the duration of the last prepared
	 * track, not of the track being pretreated.
	 */
	private int duration;

	/*
	Singleton
	 */
	protected MusicPlayerManager() {
		playList = new PlayList();
		mediaPlayer = new ExoMediaPlayer();
		mediaPlayer.setCompletionListener(this);
		tracker = new AudioFocusListener(this);
		stateMonitor = PlayerStateMachine.newInstance();
		stateMonitor.setListener(this);
	}

	public static Music getNowPlaying() {
		return nowPlaying;
	}

	/**
	 * Volatile so that the double-checked null test in getInstance() sees a fully built manager.
	 */
	private static volatile MusicPlayerManager instance;

	/**
	 * Builds the manager lazily, at most once while instance stays non-null. release() clears
	 * instance, so a later call builds a fresh manager with a new player and an empty playlist.
	 */
	public static MusicPlayerManager getInstance(){
		if(instance == null){
			synchronized (MusicPlayerManager.class){
				if(instance == null){
					instance = new MusicPlayerManager();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void setPlaylist(PlayList list) {
		if(list == null) {
			list = new PlayList();
		}
		this.playList = list;
	}

	public PlayList getPlayList() {
		return playList;
	}

	@Override
	public  boolean play(PlayerEventListener listener) {
		addListener(listener);
		return startPlayback();
	}

	/**
	 * 真正开始
	 */
	protected boolean startPlayback() {
		boolean files = false;
		// When paused, the player is started again from where it stopped, with no reset and no new
		// track.
		if (paused) {
			startPlayer();
			notifyPlayState(true);
			paused = false;
			files = true;
		} else {
			boolean prepared = playList.prepare();
			if (prepared) {
				MusicAlbumView.resetRotationState();
				savedProgress = 0;
				final Music music = playList.getCurrentMusic();
				// This reset is posted to the same main handler as playMusic()'s task and ahead of
				// it, so it runs first.
				AppExecutor.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						try {
							mediaPlayer.reset();
							Logger.debug(LOG_TAG, "mPlayer.reset()");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				// Pending pretreatments are cancelled before the new track starts, so an older one
				// cannot finish and call onReady for the wrong track.
				MusicStreamPretreater.getInstance(1).cancelAll();
				EventDispatcher.getInstance().dispatchEvent(20003, 0, 0, music);
				nowPlaying = music;
				// Path type 1 plays at once. Any other type goes through PRETREAT, and the
				// listener either calls playMusic() from onReady or returns to IDLE and reports a
				// paused state from onFail.
				if(music.getPathType() == 1) {
					playMusic(music, -1);
				} else {
					stateMonitor.changeState(PlayerState.StateId.PRETREAT);
					music.pretreat(music, new MusicPretreatmentHandle.MusicPretreatmentListener() {
						@Override
						public void onReady() {
							playMusic(music, -1);
						}

						@Override
						public void onFail() {
							stateMonitor.changeState(PlayerState.StateId.IDLE);
							notifyPlayState(false);
						}

						@Override
						public void onMessage(String what) {
							notifyMessage(what);
						}
					});
				}
				files = true;
			}
		}
		return files;
	}

	/**
	 * A position of -1 means start from the beginning, and any other value is a seek target
	 * applied once the track is prepared. The BUFFERING state is set at once, before the posted
	 * task runs.
	 */
	private void playMusic(final Music music, final int position) {
		stateMonitor.changeState(PlayerState.StateId.BUFFERING);
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mediaPlayer == null) {
					return;
				}
				synchronized (this) {
					try {
						try {
							mediaPlayer.reset();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						try {
							String path = music.getFullPath();
							Logger.debug(LOG_TAG, "path:" + path);
							// This exception is caught by the inner catch below, which reports the
							// failure and returns before playing.
							if(TextUtils.isEmpty(path)) {
								throw new RuntimeException("music path can not be empty");
							}
							mediaPlayer.setAudioStreamType(3);
							// Both branches set the same data source. Only path type 1 also
							// reports 100% buffering at once, since nothing has to be fetched.
							if(music.getPathType() == 1) {
								mediaPlayer.setDataSource(path);
								notifyBuffering(100);
							} else {
								mediaPlayer.setDataSource(path);
							}
							mediaPlayer.prepareAsync();
						} catch (Exception e) {
							e.printStackTrace();
							stateMonitor.changeState(PlayerState.StateId.IDLE);
							MusicPlayerManager.this.notifyPlayState(false);
							return;
						}
						// On prepare the player starts, the real duration is written to both the
						// Music and the duration field, and listeners get onMusicStart and then
						// onMusicPlaying. A seek follows only if a position was given.
						mediaPlayer.setPreparedListener(new AbstractPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(AbstractPlayer mp) {
								startPlayer();
								music.setDuration((int) mediaPlayer.getDuration());
								notifyMusicStart(music);
								notifyPlayState(true);
								duration = (int) mediaPlayer.getDuration();
								if (position != -1) {
									seekTo(position);
								}
							}
						});
						// Volume changes are passed on as play progress, so listeners see them
						// through onPlayProgress().
						mediaPlayer.setVolumeListener(new AbstractPlayer.OnVolumeListener() {

							@Override
							public void onVolumeChanged(float percent) {
								notifyProgress(percent);
							}
						});
						mediaPlayer.setProgressListener(new AbstractPlayer.OnProgressListener() {

							@Override
							public void onProgress(AbstractPlayer mp, int percent) {
								Log.d(LOG_TAG, "buffered percent:" + percent);
								notifyBuffering(percent);
							}
						});
						// On an error the user sees a toast and an analytics event is sent. The
						// release and replacement run in a later main-thread task, and false is
						// returned.
						mediaPlayer.setErrorListener(new AbstractPlayer.OnErrorListener() {

							@Override
							public boolean onError(AbstractPlayer mp, int what, int extra) {
								Logger.error(LOG_TAG, "onError what:" + what + " extra:" + extra
										+ " release mPlayer now");
								String errorUnknown = AppContext.getInstance().context.getResources()
										.getString(R.string.unknown_error);
								Toast.makeText(AppContext.getInstance().context, errorUnknown,
										Toast.LENGTH_SHORT).show();
								AppExecutor.getInstance().getMainHandler().post(new Runnable() {
									@Override
									public void run() {
										if (mediaPlayer == null) {
											return;
										}
										mediaPlayer.release();
										recoverPlayer(music);
									}
								});
								EventTracker.send(MessageFactory.getInstance().createPlayExceptionMessage(
										music.getFullPath(), String.valueOf(what), String.valueOf(extra)));
								return false;
							}
						});
					} catch (Exception e) {
						// This catches failures in the listener setup after prepareAsync has been
						// called and reports them as a paused state. The state machine is not
						// moved back to IDLE here.
						Log.e(LOG_TAG, "play: ", e);
						MusicPlayerManager.this.notifyPlayState(false);
					}
				}
			}
		});
	}

	/**
	 * Copies the whole response body of the URL, in 16 KB chunks, into one fixed cache file named
	 * "mediafile", which each call overwrites. It returns that file's descriptor, or null if any
	 * step throws.
	 */
	private FileDescriptor downloadToCacheFile(String uri) {
		FileDescriptor fd = null;
		try {
			URL url = new URL(uri);
			//Open a connection to that URL.
			URLConnection ucon = url.openConnection();
			String contentType = ucon.getContentType();
			Logger.info(LOG_TAG, "contentType:" + contentType);
			InputStream is = ucon.getInputStream();
			File mediaFile = new File(StorageDirs.getExternalStreamCacheDir(AppContext.getInstance().context), "mediafile");
			FileOutputStream outstream = new FileOutputStream(mediaFile);
			byte[] buff = new byte[1024 * 16];
			int read;
			Log.i("FileOutputStream", "Download");
			while ((read = is.read(buff)) > 0) {
				outstream.write(buff, 0, read);
			}
			outstream.flush();
			outstream.close();
			Log.i("FileOutputStream", "Saved");
			fd = new FileInputStream(mediaFile).getFD();
		} catch (Exception e){
			e.printStackTrace();
		}
		return fd;
	}

	/**
	 * Replaces the released player with a new ExoMediaPlayer and computes a resume position from
	 * savedProgress and duration. The position is only logged.
	 */
	private void recoverPlayer(Music music) {
		// The fresh player gets no completion listener here; startPlayer() attaches it on the next start.
		mediaPlayer = new ExoMediaPlayer();
		int process = (int) (savedProgress * duration);
		Logger.debug(LOG_TAG, "recover progress:" + process);
	}
	
	@Override
	public  boolean playList(PlayList list, PlayerEventListener listener) {
		boolean files = false;
		if(list != null) {
			paused = false;
			setPlaylist(list);
			files = play(listener);
		}
		return files;
	}
	
	@Override
	public  boolean playListAt(PlayList list, int position, PlayerEventListener listener) {
		boolean result = false;
		if(list != null) {
			if(position >= 0 && position < list.getNumOfMusics()) {
				paused = false;
				list.setPlayingIndex(position);
				setPlaylist(list);
				result = play(listener);
			}
		}
		return result;
	}

	@Override
	public  boolean playMusic(Music music, PlayerEventListener listener) {
		boolean result = false;
		if(music != null) {
			paused = false;
			playList.getMusics().clear();
			playList.getMusics().add(music);
			result = play(listener);
		}
		return result;
	}

	@Override
	public  boolean playPrevious() {
		boolean result = false;
		paused = false;

		if(playList.hasLast()) {
			Music music = playList.last();
			notifyPrevious(music);
			startPlayback();
			result = true;
		}
		return result;
	}

	@Override
	public boolean playNext() {
		boolean result = false;
		paused = false;

		// With false passed to hasNext(), whether this reaches past the end is left to PlayList.
		// onCompletion() passes true.
		if(playList.hasNext(false)) {
			Music music = playList.next();
			notifyNext(music);
			startPlayback();
			result = true;
		}
		return result;
	}

	/**
	 * Set only when pause() actually paused a playing player. It is cleared by every play entry
	 * point and once startPlayback() restarts the player.
	 */
	private boolean paused;

	@Override
	public  boolean pause() {
		boolean result = false;
		stateMonitor.changeState(PlayerState.StateId.PAUSED);
		// The state change above happens even when nothing is paused.
		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			paused = true;
			notifyPlayState(false);
			result = true;
		}
		return result;
	}

	@Override
	public  boolean resume() {
		boolean result = false;
		if(!mediaPlayer.isPlaying()){
			result = startPlayback();
		}
		return result;
	}

	private PlayerStateMachine stateMonitor;
	@Override
	public void onCompletion(AbstractPlayer player) {
		// lastPlayStartTime is stamped by startPlayer(). Reaching here within 800 ms of a start on a
		// path beginning with "http" (which also covers "https") sends a play-exception event.
		long deltaTime = System.currentTimeMillis() - lastPlayStartTime;
		Logger.info(LOG_TAG, "deltaTime:" + deltaTime);
		// For example, a completion 300 ms after startPlayer() counts as early, and one at 1200 ms
		// does not.
		boolean haveException = deltaTime < 800;
		if(haveException) {
			Music currentMusic = playList.getCurrentMusic();
			if(currentMusic != null) {
				String path = currentMusic.getPath();
				if(!TextUtils.isEmpty(path)) {
					if(path.startsWith("https") || path.startsWith("http")) {
						EventTracker.send(MessageFactory.getInstance().createPlayExceptionMessage("youtube https", "Net_FileNotFoundException", "SDK VERSION" + Build.VERSION.SDK_INT));
					}
				}
			}
		}
		Music music = null;
		// Advance rules. In LIST mode on the last index nothing follows and music stays null.
		// SINGLE replays the current track. Otherwise the next track plays if hasNext(true).
		// notifyCompleted always runs, possibly with null.
		if(playList.getPlayMode() == PlayMode.LIST && playList.getPlayingIndex() == playList.getNumOfMusics() - 1){
			// last track of the list: nothing follows
		} else if (playList.getPlayMode() == PlayMode.SINGLE) {
			music = playList.getCurrentMusic();
			startPlayback();
		} else {
			if(playList.hasNext(true)) {
				music = playList.next();
				startPlayback();
			}
		}

		notifyCompleted(music);
	}

	@Override
	public boolean isPlaying() {
		synchronized (this) {
			boolean result = false;
			try {
				result = mediaPlayer.isPlaying();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	public int getCurrentPosition() {
		int result;
		try {
			result = (int) mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			String s;
			if (playList != null) {
				if (playList.getCurrentMusic() != null) {
					s = "music path" + playList.getCurrentMusic().getFullPath();
				} else {
					s = "mPlayList.getCurrentMusic() is null";
				}
			} else {
				s = "playlist is null";
			}
			ReportBuilder.getInstance().buildCrashReport(s);
			result = 0;
		}
		return result;
	}
	
	@Override
	public int getDuration() {
		return (int) mediaPlayer.getDuration();
	}
	
	@Override
	public Music getCurrentMusic() {
		return playList.getCurrentMusic();
	}

	@Override
	public  boolean seekTo(int position) {
		boolean result = false;
		if(!playList.getMusics().isEmpty()) {
			Music music = playList.getCurrentMusic();
			if(music != null) {
				int duration = music.getDuration();
				// A position at or past the stored duration is treated as the end of the track and
				// advances through onCompletion(). Returns true whenever a current track exists,
				// even if the seek throws.
				if (duration <= position) {
					onCompletion(mediaPlayer);
				} else {
					Logger.info(LOG_TAG, "seekTo:" + position);
					try {
						mediaPlayer.seekTo((long) position);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				result = true;
			}
		}
		return result;
	}

	@Override
	public void setPlayMode(PlayMode mode) {
		if(playList != null) {
			playList.setPlayMode(mode);
		}
	}

	@Override
	public void addListener(PlayerEventListener listener) {
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(PlayerEventListener listener) {
		if(listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void reset() {

	}
	
	@Override
	public  void release() {
		playList = null;
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = null;
		instance = null;
	}

	private void notifyMusicStart(final Music music) {
		for (PlayerEventListener playerEventListener : listeners) {
			if(playerEventListener != null) {
				playerEventListener.onMusicStart(music);
			}
		}
	}
	
	private void notifyMessage(String what){
		for (PlayerEventListener playerEventListener : listeners) {
			if(playerEventListener != null) {
				playerEventListener.onStatusMessage(what);
			}
		}
	}
	
	private void notifyBuffering(int percent){
		for (PlayerEventListener playerEventListener : listeners) {
			if(playerEventListener != null) {
				playerEventListener.onBufferingUpdate(mediaPlayer, percent);
			}
		}
	}
	
	/**
	 * The current music is read at call time, so the listeners and the dispatched event get
	 * whatever track the playlist points at right now.
	 */
	private void notifyPlayState(boolean success) {
		Music music = getCurrentMusic();
		for (PlayerEventListener playerEventListener : listeners) {
			// On success, every non-null listener gets onMusicPlaying and audio focus is
			// requested once. The dispatched event differs only in its second argument: 0 for success, 1
			// otherwise.
			if (success) {
				if (playerEventListener != null) {
					playerEventListener.onMusicPlaying(music);
				}
			} else {
				if (playerEventListener != null) {
					playerEventListener.onMusicPaused(music);
				}
			}
		}
		if (success) {
			tracker.requestFocus();
			EventDispatcher.getInstance().dispatchEvent(1, 0, 0, music);
		} else {
			EventDispatcher.getInstance().dispatchEvent(1, 1, 0, music);
		}
	}

	private void notifyProgress(float percent) {
		for (PlayerEventListener playerEventListener : listeners) {
			if(playerEventListener != null) {
				playerEventListener.onPlayProgress(percent);
			}
		}
	}
	
	/**
	 * The same dispatched event code is sent for next, previous and completion.
	 */
	private void notifyNext(Music music) {
		for (PlayerEventListener playerEventListener : listeners) {
			if(playerEventListener != null) {
				playerEventListener.onNextMusic(music);
			}
		}
		EventDispatcher.getInstance().dispatchEvent(20002, 0, 0, music);
	}
	
	private void notifyPrevious(Music music) {
		for (PlayerEventListener playerEventListener : listeners) {
			if(playerEventListener != null) {
				playerEventListener.onPreviousMusic(music);
			}
		}
		EventDispatcher.getInstance().dispatchEvent(20002, 0, 0, music);
	}
	
	/**
	 * Completion is reported through onNextMusic, so listeners get the same callback as for
	 * playNext(). A null argument means nothing follows.
	 */
	private void notifyCompleted(Music music) {
		for (PlayerEventListener playerEventListener : listeners) {
			if(playerEventListener != null) {
				playerEventListener.onNextMusic(music);
			}
		}
		EventDispatcher.getInstance().dispatchEvent(20002, 0, 0, music);
	}

	/**
	 * Stamps the start time read by onCompletion() before starting. If start() throws, the completion listener
	 * and state change are skipped silently.
	 */
	private void startPlayer() {
		try {
			lastPlayStartTime = System.currentTimeMillis();
			mediaPlayer.start();
			// Re-attached on every start because recoverPlayer() swaps in a new player without a
			// completion listener.
			mediaPlayer.setCompletionListener(this);
			stateMonitor.changeState(PlayerState.StateId.PLAYING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public PlayerStateMachine getStateMonitor() {
		return stateMonitor;
	}
}
