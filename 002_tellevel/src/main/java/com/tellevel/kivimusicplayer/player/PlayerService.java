/*
 * Runs playback as a bound and started Android service around the shared MusicPlayer singleton,
 * forwarding player calls to it. It also drives a media notification whose buttons send actions
 * back to onStartCommand. onCreate registers a prepared-listener, an EventDispatcher listener and
 * two broadcast receivers, which onDestroy removes again, and call events from PhoneReceiver pause
 * playback. Notification views are built once, rebound with the current track on each request, and
 * reposted when album art arrives later.
 */
package com.tellevel.kivimusicplayer.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.VideoLoader;
import com.tellevel.heroescapelib.device.StringUtils;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.notify.HardwareReceiver;
import com.tellevel.kivimusicplayer.notify.LockScreenReceiver;
import com.tellevel.kivimusicplayer.playlist.BroadcastSender;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;

public class PlayerService extends Service implements EventListener, AbstractPlayer {

    /**
     * Sent by the next button in bindButtons and handled by pause(), which calls
     * musicPlayer.playNext().
     */
    public static final String ACTION_PLAY = "com.tellevel.kivimusicplayer.ACTION.PLAY_NEXT";
    public static final String ACTION_PLAY_LAST = "com.tellevel.kivimusicplayer.ACTION.PLAY_LAST";
    public static final String ACTION_PLAY_TOGGLE = "com.tellevel.kivimusicplayer.ACTION.PLAY_TOGGLE";
    public static final String ACTION_STOP_SERVICE = "com.tellevel.kivimusicplayer.ACTION.STOP_SERVICE";
    /**
     * onStartCommand answers this action by posting a StartForegroundTask through scheduleUpdate.
     */
    public static final String ACTION_SCREEN_OFF = "com.tellevel.kivimusicplayer.ACTION.SCREEN_OFF";

    private static final int FOREGROUND_ID = 1;

    private MusicPlayer musicPlayer;
    private BroadcastReceiver lockScreenReceiver;
    private BroadcastReceiver hardwareReceiver;
    private final Binder binder = new LocalBinder();
    /**
     * Added to the player in onCreate and removed in onDestroy; the play-toggle action also passes
     * it to play.
     */
    private OnPreparedListener playerListener = new PlayerServiceListener(this);
    
    /**
     * Cached so the buttons and their PendingIntents are bound once, while the track text, toggle
     * icon and album art are rebound on every get.
     */
    private RemoteViews compactViews;
    private RemoteViews bigRemoteViews;
    // The notification last posted; null while none is shown.
    Notification notification;

    /**
     * Returned from onBind, so a client bound in the same process can call getService and use this
     * instance directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	// This is the shared instance, and most player methods below delegate to it, so playback
    	// state is the same as for other users of MusicPlayer.getInstance().
    	musicPlayer = MusicPlayer.getInstance();
		addListener(playerListener);
		EventDispatcher.getInstance().addListener(this);
		
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		lockScreenReceiver = new LockScreenReceiver();
		// Both receivers registered here are unregistered in onDestroy, and unregisterReceiver
		// throws IllegalArgumentException for a receiver that was never registered, so the two
		// steps must stay paired.
		registerReceiver(lockScreenReceiver, screenFilter);
		
		IntentFilter headsetFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		hardwareReceiver = new HardwareReceiver();
		registerReceiver(hardwareReceiver, headsetFilter);
	}

    /**
     * Besides the usual stop, this drops the foreground state and its notification; clearing the
     * field makes repostNotification ignore album art that arrives late.
     */
    @Override
	public boolean stopService(Intent name) {
    	stopForeground(true);
    	notification = null;
		return super.stopService(name);
	}
    
    @Override
    public void onDestroy() {
    	removeListener(playerListener);
		EventDispatcher.getInstance().removeListener(this);
		unregisterReceiver(lockScreenReceiver);
		unregisterReceiver(hardwareReceiver);
    	notification = null;
    	super.onDestroy();
    }
    
    /**
     * Events 10001 and 10002 come from PhoneReceiver on ringing and outgoing calls, and every
     * event returns false.
     */
    @Override
	public boolean onEvent(int name, long p1, long p2, Object source) {
		switch (name) {
        case 10001:
        case 10002:
        	// pause on incoming or outgoing calls
        	pause2();
			return false;
		default:
			break;
		}
		return false;
	}

	@Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service with a null intent, which is then
		// ignored.
		if (intent != null) {
			String action = intent.getAction();
	    	if (ACTION_PLAY_TOGGLE.equals(action)) {
	    		if (isPlaying()) {
	    			pause2();
	    		} else {
	    			play(playerListener);
	    		}
	    	} else if (ACTION_PLAY.equals(action)) {
	    		// The next action maps to pause(), which advances to the next track through
	    		// musicPlayer.playNext().
	    		pause();
	    	} else if (ACTION_PLAY_LAST.equals(action)) {
	    		playLast();
	    	} else if (ACTION_STOP_SERVICE.equals(action)) {
	    		// Closing pauses playback and removes the notification but leaves the service
	    		// itself running.
	    		if (isPlaying()) {
	    			pause2();
	    		}
	    		stopForeground(true);
	    		notification = null;
	    	} else if (ACTION_SCREEN_OFF.equals(action)) {
	    		scheduleUpdate();
	    	}
		}
		return START_STICKY;
	}

    /**
     * The task runs later on VideoLoader's handler instead of inside onStartCommand.
     */
    final void scheduleUpdate() {
    	VideoLoader.getInstance().getHandler().post(new StartForegroundTask(this));
    }

	final RemoteViews getCompactViews() {
		if (compactViews == null) {
			compactViews = new RemoteViews(getPackageName(), AppResources.LayoutIds.remote_view_music_player_small);
			bindButtons(compactViews);
		}
		bindTrackInfo(compactViews);
		return compactViews;
	}
	
    /**
     * Despite its name it reuses the cached big layout after the first call, like getCompactViews.
     */
    final RemoteViews createBigRemoteViews() {
        if (bigRemoteViews == null) {
			bigRemoteViews = new RemoteViews(getPackageName(), AppResources.LayoutIds.remote_view_music_player);
			bindButtons(bigRemoteViews);
		}
		bindTrackInfo(bigRemoteViews);
		return bigRemoteViews;
    }
    
    /**
     * All PendingIntents use request code 0 but differ by action, and Intent.filterEquals compares
     * actions, so each button gets its own PendingIntent.
     */
    private void bindButtons(RemoteViews views) {
    	views.setImageViewResource(AppResources.ViewIds.image_view_close, AppResources.DrawableIds.ic_remote_view_close);
		views.setImageViewResource(AppResources.ViewIds.image_view_play_last, AppResources.DrawableIds.ic_remote_view_play_last);
		views.setImageViewResource(AppResources.ViewIds.image_view_play_next, AppResources.DrawableIds.ic_remote_view_play_next);
		
		views.setOnClickPendingIntent(AppResources.ViewIds.button_close, createPendingIntent(ACTION_STOP_SERVICE));
		views.setOnClickPendingIntent(AppResources.ViewIds.button_play_last, createPendingIntent(ACTION_PLAY_LAST));
		views.setOnClickPendingIntent(AppResources.ViewIds.button_play_next, createPendingIntent(ACTION_PLAY));
		views.setOnClickPendingIntent(AppResources.ViewIds.button_play_toggle, createPendingIntent(ACTION_PLAY_TOGGLE));
    }
    
    private void bindTrackInfo(RemoteViews views) {
    	// With no current music the views keep whatever text and art they already had.
    	Music music = musicPlayer.getCurrentMusic();
    	if (music != null) {
    		views.setTextViewText(AppResources.ViewIds.text_view_name, music.getDisplayName());
        	views.setTextViewText(AppResources.ViewIds.text_view_artist, music.getArtist());
        	views.setImageViewResource(AppResources.ViewIds.image_view_play_toggle,
        			isPlaying() ? AppResources.DrawableIds.ic_remote_view_pause : AppResources.DrawableIds.ic_remote_view_play);
        	
        	// Music type 1 loads its art synchronously from BroadcastSender, while other tracks
        	// treat getAlbum() as an image source that Glide loads.
        	if (music.getMusicType() == 1) {
        		Bitmap bitmap = BroadcastSender.loadAlbumArt(music);
        		if (bitmap != null) {
        			views.setImageViewBitmap(AppResources.ViewIds.image_view_album, bitmap);
        		} else {
        			views.setImageViewResource(AppResources.ViewIds.image_view_album, AppResources.DrawableIds.defult_album);
        		}
        	} else {
        		if (StringUtils.isNotEmpty(music.getAlbum())) {
        			// show the default cover until the album image is loaded
        			views.setImageViewResource(AppResources.ViewIds.image_view_album, AppResources.DrawableIds.defult_album);
            		// The load can finish after this method returns, which is why the default
            		// cover is set first; the target is given this service and the exact views
            		// object.
            		Glide.with(AppContext.getInstance().context)
					.load(music.getAlbum())
					.asBitmap()
					.into(new NotificationArtTarget(this, views));
        		} else {
        			views.setImageViewResource(AppResources.ViewIds.image_view_album, AppResources.DrawableIds.defult_album);
        		}
        	}
    	}
    }
    
    /**
     * A posted notification keeps a copy of its views, so art that arrives later is shown by
     * posting the notification again, while it is still shown with these views.
     */
    void repostNotification(RemoteViews views) {
    	// Views are compared by reference, so views from a notification already replaced or
    	// cleared are ignored; the id 1 here equals FOREGROUND_ID.
    	if (notification != null && (views == notification.contentView || views == notification.bigContentView)) {
    		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
    	}
    }

    private PendingIntent createPendingIntent(String action) {
    	// The intent carries only an action and is sent to a service, and flags 0 means an
    	// existing PendingIntent for the same action is reused.
    	return PendingIntent.getService(this, 0, new Intent(action), 0);
    }
	
	public PlayList getPlaylist() {
		return musicPlayer.getPlaylist();
	}
	
	public MusicPlayer getPlayer() {
		return musicPlayer;
	}

	@Override
	public void setPlaylist(PlayList playlist) {
	}

	@Override
	public boolean play(OnPreparedListener listener) {
		return musicPlayer.play(listener);
	}

	@Override
	public boolean playList(PlayList list, OnPreparedListener listener) {
		return musicPlayer.playList(list, listener);
	}

	@Override
	public boolean playListAt(PlayList list, int index, OnPreparedListener listener) {
		return musicPlayer.playListAt(list, index, listener);
	}

	@Override
	public boolean playMusic(Music music, OnPreparedListener listener) {
		return musicPlayer.playMusic(music, listener);
	}

	@Override
	public boolean playLast() {
		return musicPlayer.playLast();
	}

	/**
	 * Named pause but advances to the next track; pause2 is the method that pauses.
	 */
	@Override
	public boolean pause() {
		return musicPlayer.playNext();
	}

	@Override
	public boolean pause2() {
		return musicPlayer.pause();
	}

	/**
	 * Resumes the current track through musicPlayer.resume().
	 */
	@Override
	public boolean prepare() {
		return musicPlayer.resume();
	}

	@Override
	public boolean isPlaying() {
		return musicPlayer.isPlaying();
	}

	@Override
	public int getCurrentPosition() {
		return musicPlayer.getCurrentPosition();
	}

	/**
	 * Returns the track duration, not the position.
	 */
	@Override
	public int getCurrentPosition2() {
		return musicPlayer.getDuration();
	}

	@Override
	public Music getCurrentMusic() {
		return musicPlayer.getCurrentMusic();
	}

	@Override
	public boolean seekTo(int milliseconds) {
		return musicPlayer.seekTo(milliseconds);
	}

	@Override
	public void reset() {
	}

	@Override
	public void release() {
	}

	@Override
	public void setPlayMode(PlayMode playMode) {
		musicPlayer.setPlayMode(playMode);
	}

	@Override
	public void addListener(OnPreparedListener listener) {
		musicPlayer.addListener(listener);
	}

	@Override
	public void removeListener(OnPreparedListener listener) {
		musicPlayer.removeListener(listener);
	}
}
