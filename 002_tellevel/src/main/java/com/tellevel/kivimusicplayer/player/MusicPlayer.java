/*
 * A process-wide audio player that owns one MediaPlayer and one PlayList and turns playlist
 * commands into playback. A start request either resumes a paused player, or asks the playlist to
 * prepare its current track, posts a reset, and hands the track to PreparePlaybackTask on the main
 * handler, optionally after the track's pretreatment finishes. The prepare, error and completion
 * callbacks feed back into the shared fields here (mediaPlayer, progress, duration, startTime,
 * paused2). Each state change is passed to the registered listeners, and some also go to
 * EventDispatcher. Completion picks the next track by play mode and runs the same start path
 * again.
 */
package com.tellevel.kivimusicplayer.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.api.AudioFocusListener;
import com.tellevel.kivimusicplayer.datasource.MessageFactory;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, PlayerApi {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PAUSED = 1;
    /**
     * Asked for audio focus each time playback is reported as playing.
     */
    protected AudioFocusListener notifier;
    /**
     * fraction of the current track played so far
     */
    float progress;
    /**
     * Track length in milliseconds, read from MediaPlayer by OnPreparedHandler once the track is
     * prepared.
     */
    int duration;
    /**
     * Volatile for the double-checked locking in getInstance; release clears it so the next
     * getInstance builds a fresh player.
     */
    private static volatile MusicPlayer instance = null;
    /**
     * True only between a successful pause() and the next startPlayback; it makes startPlayback
     * resume the loaded track instead of loading the current one again, so every command that
     * switches tracks clears it first.
     */
    private boolean paused2;
    /**
     * A null listener can be stored through addListener, which is why every notify loop skips
     * nulls.
     */
    private List<PlayerEventListener> listeners = new ArrayList<>();
    static final String TAG = MusicPlayer.class.getSimpleName();
    /**
     * Bound to the looper of the thread that constructs the player; the progress loop runs on it.
     */
    Handler handler = new Handler();
    /**
     * One shared ProgressUpdater, so removeCallbacks(progressTask) cancels any pending tick before
     * a new loop is posted.
     */
    Runnable progressTask = new ProgressUpdater(this);
    /**
     * time at which playback was last started
     */
    private long startTime = 0;
    /**
     * the playlist
     */
    protected PlayList playList2;

    /**
     * Replaced by recoverPlayer after an error and set to null by release; other classes in the
     * package reach it directly.
     */
    protected MediaPlayer mediaPlayer = new MediaPlayer();

    protected MusicPlayer() {
        playList2 = new PlayList();
        mediaPlayer.setOnCompletionListener(this);
        notifier = new AudioFocusListener(this);
    }

    /**
     * After release, call nothing on the old object: playList2 and mediaPlayer are null there, and
     * this method returns a new instance.
     */
    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }


    @Override
    public void setPlaylist(PlayList playList2) {
        // A null playlist becomes an empty one, so the other methods can dereference playList2
        // without a null check.
        if (playList2 == null) {
            playList2 = new PlayList();
        }
        this.playList2 = playList2;
    }

    public PlayList getPlayList() {
        return playList2;
    }

    @Override
    public boolean play(PlayerEventListener listener) {
        addListener(listener);
        return startPlayback();
    }

    /**
     * Returns false only when nothing is paused and the playlist cannot prepare a current track;
     * otherwise the track loads asynchronously and listeners hear about it from OnPreparedHandler.
     */
    protected boolean startPlayback() {
        boolean result = true;
        // Dropping any pending tick first keeps at most one progress loop running.
        handler.removeCallbacks(progressTask);
        if (paused2) {
            startPlayer();
            handler.post(progressTask);
            notifyPlayState(true);
            paused2 = false;
        } else if (playList2.prepare()) {
            progress = 0;
            Music music = playList2.getCurrentMusic();
            // Posted before PreparePlaybackTask on the same main handler, so in the direct path
            // the reset runs before the new data source is set.
            AppExecutor.getInstance().getMainHandler().post(new ResetPlayerTask(this));
            // Path type 1 is scheduled at once; any other type is pretreated first, and
            // PretreatReadyListener schedules it when ready.
            if (music.getPathType() == 1) {
                schedulePlayback(music, -1);
            } else {
                int type = music.getFormatType();
                music.pretreat(music, new PretreatReadyListener(this, music, type));
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * startFrom is a position in milliseconds, or -1 for no seek, which OnPreparedHandler checks
     * before seeking.
     */
    void schedulePlayback(Music music, int startFrom) {
        AppExecutor.getInstance().getMainHandler().post(new PreparePlaybackTask(this, music, startFrom));
    }

    private FileDescriptor downloadToCacheFile(String path) {
        FileDescriptor fd = null;
        try {
            URL url = new URL(path);
            URLConnection connection = url.openConnection();

            String contentType = connection.getContentType();
            Logger.info(TAG, "contentType:" + contentType);
            InputStream inputStream = connection.getInputStream();
            File externalStreamCacheDir = StorageDirs.getExternalStreamCacheDir(AppContext.getInstance().context);
            File saved = new File(externalStreamCacheDir, "mediafile");
            FileOutputStream fileOutputStream = new FileOutputStream(saved);
            byte[] buffer = new byte[1024 * 16];
            int byteCount;
            Log.i("FileOutputStream", "Download");
            while ((byteCount = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            Log.i("FileOutputStream", "Saved");
            FileInputStream fileInputStream = new FileInputStream(saved);
            fd = fileInputStream.getFD();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fd;
    }

    /**
     * Called by ReleasePlayerTask after the failed player was released; it installs a new,
     * unprepared MediaPlayer.
     */
    void recoverPlayer(Music music) {
        mediaPlayer = new MediaPlayer();
        // Position reached so far in milliseconds, e.g. duration 200000 and progress 0.25 give
        // 50000; the cast truncates.
        int progress1 = (int) (duration * progress);
        Logger.debug(TAG, "recover progress:" + progress1);
    }

    @Override
    public boolean playList(PlayList playList2, PlayerEventListener listener) {
        boolean result = false;
        if (playList2 != null) {
            // Cleared so startPlayback loads the new playlist instead of resuming the old track.
            paused2 = false;
            setPlaylist(playList2);
            result = play(listener);
        }
        return result;
    }

    @Override
    public boolean playListAt(PlayList playList2, int startIndex, PlayerEventListener listener) {
        boolean result = false;
        // Index must lie in [0, size): with 3 tracks, index 3 or -1 returns false and changes
        // nothing.
        if (playList2 != null && startIndex >= 0 && startIndex < playList2.getNumOfMusics()) {
            paused2 = false;
            playList2.setPlayingIndex(startIndex);
            setPlaylist(playList2);
            result = play(listener);
        }
        return result;
    }

    @Override
    public boolean playMusic(Music music, PlayerEventListener listener) {
        boolean result = false;
        if (music != null) {
            paused2 = false;
            // Clears the list returned by getMusics() and fills it with just this track before
            // playing.
            playList2.getMusics().clear();
            playList2.getMusics().add(music);
            result = play(listener);
        }
        return result;
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean playPrevious() {
        boolean result = false;
        // Cleared first so startPlayback loads the track chosen by last() rather than resuming the
        // paused one.
        paused2 = false;
        if (playList2.hasLast()) {
            Music music = playList2.last();
            startPlayback();
            notifyLast(music);
            result = true;
        }
        return result;
    }

    @Override
    public boolean playNext() {
        boolean result = false;
        paused2 = false;
        // hasNext(false) here, while onCompletion asks hasNext(true); the flag's effect is decided
        // inside PlayList.
        if (playList2.hasNext(false)) {
            Music music = playList2.next();
            startPlayback();
            notifyNext(music);
            result = true;
        }
        return result;
    }

    @Override
    public boolean pause() {
        boolean result = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused2 = true;
            handler.removeCallbacks(progressTask);
            notifyPlayState(false);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean resume() {
        boolean result = false;
        // If nothing was paused, startPlayback loads the current track again from its start.
        if (!mediaPlayer.isPlaying()) {
            result = startPlayback();
        }
        return result;
    }

    @Override
    public boolean isPlaying() {
        boolean playing;
        // MediaPlayer.isPlaying throws IllegalStateException in some states; any exception here
        // reads as not playing.
        synchronized (this) {
            try {
                playing = mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                playing = false;
            }
        }
        return playing;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public Music getCurrentMusic() {
        return playList2.getCurrentMusic();
    }

    @Override
    public boolean seekTo(int position) {
        boolean result = false;
        if (!playList2.getMusics().isEmpty()) {
            Music current = playList2.getCurrentMusic();
            if (current != null) {
                // A target at or past the track's stored duration is treated as the end: e.g.
                // duration 180000 and position 180000 run onCompletion, which may advance to the
                // next track.
                if (current.getDuration() <= position) {
                    onCompletion(mediaPlayer);
                } else {
                    mediaPlayer.seekTo(position);
                }
                result = true;
            }
        }
        return result;
    }


    @Override
    public void setPlayMode(PlayMode mode) {
        if (playList2 != null) {
            playList2.setPlayMode(mode);
        }
    }

    @Override
    public void addListener(PlayerEventListener listener) {
        // Duplicates are ignored, so play() can pass the same listener on every call without it
        // being notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PlayerEventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void release() {
        // The singleton is torn down completely; a later getInstance builds a new player with an
        // empty playlist.
        playList2 = null;
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        instance = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // startTime is set in startPlayer just before start, so this is time since playback began.
        long deltaTime = System.currentTimeMillis() - startTime;
        Logger.info(TAG, "deltaTime:" + deltaTime);
        // a network track that ends right after starting is reported as an error
        boolean errorWhile = deltaTime < 800;
        if (errorWhile) {
            Music music = playList2.getCurrentMusic();
            if (music != null) {
                String path = music.getPath();
                if (!TextUtils.isEmpty(path) && (path.startsWith("https") || path.startsWith("http"))) {
                    EventTracker.send(MessageFactory.getInstance().musicPlayException("youtube https", "Net_FileNotFoundException", "SDK VERSION" + Build.VERSION.SDK_INT));
                }
            }
        }
        Music nextTrack = null;
        // In LIST mode on the last index (e.g. index 4 of 5 tracks) nothing follows and listeners
        // get null; SINGLE replays the current track; any other case advances only if
        // hasNext(true) allows it.
        if (playList2.getPlayMode() == PlayMode.LIST && playList2.getPlayingIndex() == playList2.getNumOfMusics() - 1) {
            // end of the list: nothing follows
        } else if (playList2.getPlayMode() == PlayMode.SINGLE) {
            nextTrack = playList2.getCurrentMusic();
            startPlayback();
        } else if (playList2.hasNext(true)) {
            nextTrack = playList2.next();
            startPlayback();
        }
        notifyCompleted(nextTrack);
    }

    /**
     * Called by OnPreparedHandler once the new track is ready and started.
     */
    void notifyPrepared(Music music) {
        for (PlayerEventListener listener : listeners) {
            if (listener != null) {
                listener.onMusicStart(music);
            }
        }
    }

    /**
     * true calls onMusicPlaying and requests audio focus once per non-null listener; false calls
     * onMusicPaused. The second dispatch argument is 0 for true and 1 for false.
     */
    void notifyPlayState(boolean result) {
        Music music = getCurrentMusic();
        for (PlayerEventListener listener : listeners) {
            if (result) {
                if (listener != null) {
                    listener.onMusicPlaying(music);
                    notifier.requestFocus();
                }
            } else {
                if (listener != null) {
                    listener.onMusicPaused(music);
                }
            }
        }
        EventDispatcher.getInstance().dispatchEvent(20002, 0, 0, music);
        if (result) {
            EventDispatcher.getInstance().dispatchEvent(1, 0, 0, music);
        } else {
            EventDispatcher.getInstance().dispatchEvent(1, 1, 0, music);
        }
    }

    void notifyProgress(float percent) {
        for (PlayerEventListener listener : listeners) {
            if (listener != null) {
                listener.onPlayProgress(percent);
            }
        }

    }

    private void notifyNext(Music music) {
        for (PlayerEventListener listener : listeners) {
            if (listener != null) {
                listener.onNextMusic(music);
            }
        }
    }

    private void notifyLast(Music music) {
        for (PlayerEventListener listener : listeners) {
            if (listener != null) {
                listener.onPreviousMusic(music);
            }
        }
        EventDispatcher.getInstance().dispatchEvent(20002, 0, 0, music);
    }

    /**
     * music is null when the list has ended, so listeners must accept null in onNextMusic.
     */
    private void notifyCompleted(Music music) {
        for (PlayerEventListener listener : listeners) {
            if (listener != null) {
                listener.onNextMusic(music);
            }
        }
        EventDispatcher.getInstance().dispatchEvent(20002, 0, 0, music);
    }

    /**
     * startTime is taken just before start so onCompletion measures from here; the completion
     * listener is set again because a player made by recoverPlayer has none.
     */
    void startPlayer() {
        try {
            startTime = System.currentTimeMillis();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

}
