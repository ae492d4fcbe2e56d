/*
 * Android service that fronts the shared MusicPlayerManager: most PlayerApi calls are passed
 * straight to it. Intents from notification buttons, HeadsetButtonReceiver and others are mapped
 * in onStartCommand to play, pause, skip and stop. A private listener registered on the manager
 * rebuilds the foreground notification and writes the shared PlayerStatus on playback events. Each
 * notification gets new small and big RemoteViews, and album art that loads later is applied by
 * posting the same notification again. Everything registered in onCreate is removed again in
 * onDestroy.
 */
package com.tellevel.kivimusicplayer.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StringUtils;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.kivimedialib.util.AlbumArtLoader;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.notify.HardwareReceiver;
import com.tellevel.kivimusicplayer.notify.HeadsetButtonReceiver;
import com.tellevel.kivimusicplayer.notify.LockScreenReceiver;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;
import com.tellevel.kivimusicplayer.ui.activity.ScreenLockControlActivity;

import io.reactivex.functions.Consumer;

import java.io.File;

public class PlayerService extends Service implements EventListener, PlayerApi {
  private static final String TAG = PlayerService.class.getSimpleName();
  /**
   * Serves as the foreground id, the content PendingIntent request code and the id used when
   * re-posting, so every post replaces one notification instead of adding another.
   */
  private static final int NOTIFICATION_ID = 1;
  /**
   * Handed to every binding client; LocalBinder.getService returns this very instance, which works
   * for clients in the same process.
   */
  private final Binder binder = new LocalBinder();

  public class LocalBinder extends Binder {
    public PlayerService getService() {
      return PlayerService.this;
    }
  }

  /**
   * Matched with equals in onStartCommand; an intent whose action matches none of these does
   * nothing there.
   */
  public static final String ACTION_PLAY_TOGGLE = "com.tellevel.kivimusicplayer.ACTION.PLAY_TOGGLE";
  /**
   * ACTION_PAUSE pauses only if something is playing.
   */
  public static final String ACTION_PAUSE = "com.tellevel.kivimusicplayer.ACTION.PLAY_PAUSE";

  public static final String ACTION_PLAY = "com.tellevel.kivimusicplayer.ACTION.PLAY";

  public static final String ACTION_PLAY_LAST = "com.tellevel.kivimusicplayer.ACTION.PLAY_LAST";
  public static final String ACTION_PLAY_NEXT = "com.tellevel.kivimusicplayer.ACTION.PLAY_NEXT";
  /**
   * Pauses if playing and drops the foreground notification; the service itself keeps running, as
   * nothing here calls stopSelf.
   */
  public static final String ACTION_STOP_SERVICE = "com.tellevel.kivimusicplayer.ACTION.STOP_SERVICE";
  public static final String ACTION_SCREEN_OFF = "com.tellevel.kivimusicplayer.ACTION.SCREEN_OFF";

  /**
   * Replaced on each showNotification; an album-art callback keeps the instance it was given,
   * which repostNotification compares with the current notification's views.
   */
  private RemoteViews smallRemoteViews, bigRemoteViews;
  // The notification last posted; null while none is shown.
  Notification notification;
  private RemoteControlClient remoteControlClient;
  private MusicPlayerManager player;
  private BroadcastReceiver lockScreenReceiver, hardwareReceiver, screenOffReceiver;

  /**
   * Public and static so other classes can read it; this service writes -1 in onCreate and 1, 5
   * and 3 from notificationListener.
   */
  public static PlayerStatus playerStatus = PlayerStatus.getInstance();

  @Override
  public void onCreate() {
    super.onCreate();

    // The manager must be fetched before addListener, which forwards to it and would otherwise hit
    // a null field.
    player = MusicPlayerManager.getInstance();
    addListener(notificationListener);

    EventDispatcher.getInstance().addListener(this);

    IntentFilter screenReceiverFilter = new IntentFilter();
    screenReceiverFilter.addAction(Intent.ACTION_SCREEN_ON);
    screenReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
    lockScreenReceiver = new LockScreenReceiver();
    registerReceiver(lockScreenReceiver, screenReceiverFilter);
    IntentFilter hardwareReceiverFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    hardwareReceiver = new HardwareReceiver();
    registerReceiver(hardwareReceiver, hardwareReceiverFilter);
    registerHeadsetReceiver();
    playerStatus.setStatus(-1);
    registerScreenOffReceiver();
  }

  /**
   * Overrides Context.stopService, which stops the service named by the intent. Before that, it
   * leaves the foreground state and clears the notification reference, so later art callbacks no
   * longer re-post.
   */
  @Override
  public boolean stopService(Intent name) {
    stopForeground(true);
    notification = null;
    return super.stopService(name);
  }

  /**
   * Undoes each registration from onCreate; unregisterReceiver throws IllegalArgumentException for
   * a receiver that is not registered, so both lists must stay in step.
   */
  @Override
  public void onDestroy() {
    removeListener(notificationListener);
    EventDispatcher.getInstance().removeListener(this);
    unregisterHeadsetReceiver();
    unregisterReceiver(lockScreenReceiver);
    unregisterReceiver(hardwareReceiver);
    unregisterReceiver(screenOffReceiver);
    notification = null;
    super.onDestroy();
  }

  @Override
  public boolean onEvent(int eventType, long param1, long param2, Object object) {
    switch (eventType) {
      // Event types 10001 and 10002 both pause playback through pause().
      case 10001:
      case 10002:
        pause();
        break;
      default:
        break;
    }
    return false;
  }

  /**
   * Does nothing; through this service a playlist reaches the manager only via playList and
   * playListAt.
   */
  @Override
  public void setPlaylist(PlayList playList) {

  }

  /**
   * The listener goes to the manager unchanged; onStartCommand passes notificationListener.
   */
  @Override
  public boolean play(PlayerEventListener listener) {
    return player.play(listener);
  }

  @Override
  public boolean playList(PlayList playList, PlayerEventListener listener) {
    return player.playList(playList ,listener);
  }

  @Override
  public boolean playListAt(PlayList playList, int at, PlayerEventListener listener) {
    return player.playListAt(playList,at,listener);
  }

  @Override
  public boolean playMusic(Music music, PlayerEventListener listener) {
    return player.playMusic(music,listener);
  }

  @Override
  public boolean playPrevious() {
    return player.playPrevious();
  }

  @Override
  public boolean playNext() {
    return player.playNext();
  }

  @Override
  public boolean pause() {
    return player.pause();
  }

  @Override
  public boolean resume() {
    return player.resume();
  }

  @Override
  public boolean isPlaying() {
    return player.isPlaying();
  }

  @Override
  public int getCurrentPosition() {
    return player.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return player.getDuration();
  }

  @Override
  public Music getCurrentMusic() {
    return player.getCurrentMusic();
  }

  @Override
  public boolean seekTo(int msec) {
    return player.seekTo(msec);
  }

  @Override
  public void setPlayMode(PlayMode playMode) {
    player.setPlayMode(playMode);
  }

  @Override
  public void addListener(PlayerEventListener listener) {
    player.addListener(listener);
  }

  @Override
  public void removeListener(PlayerEventListener listener) {
    player.removeListener(listener);
  }

  /**
   * Empty, like release below: this service neither resets nor releases the shared manager, not
   * even in onDestroy.
   */
  @Override
  public void reset() {

  }

  @Override
  public void release() {

  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    return binder;
  }

  /**
   * Each branch reads isPlaying at call time, so a toggle pauses when playing and otherwise calls
   * play with notificationListener.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      String action = intent.getAction();
      if (ACTION_PLAY_TOGGLE.equals(action)) {
        if (isPlaying()) {
          pause();
        } else {
          play(notificationListener);
        }
      } else if (ACTION_PAUSE.equals(action)) {
        if (isPlaying()) {
          pause();
        }
      } else if (ACTION_PLAY.equals(action)) {
        play(notificationListener);
      } else if (ACTION_PLAY_NEXT.equals(action)) {
        // The next button and a double headset press both arrive here and call playNext(). The
        // previous button and triple presses call playPrevious().
        playNext();
      } else if (ACTION_PLAY_LAST.equals(action)) {
        playPrevious();
      } else if (ACTION_STOP_SERVICE.equals(action)) {
        if (isPlaying()) {
          pause();
        }
        stopForeground(true);
        notification = null;
      } else if (ACTION_SCREEN_OFF.equals(action)) {
        // Skipped when no track is current, so a screen-off with nothing loaded posts no
        // notification.
        if (player != null && player.getCurrentMusic() != null)
        showNotification();
      }
    }

    // START_STICKY asks the system to recreate the service after it is killed and then call
    // onStartCommand with a null intent, which the null check above absorbs.
    return START_STICKY;
  }

  /**
   * Registered on the manager in onCreate. Progress, status and buffering events are ignored.
   * Track changes, playing and paused all rebuild the notification, so its text and play or pause
   * icon follow the new state. Start, playing and paused write playerStatus.
   */
  private PlayerEventListener notificationListener = new PlayerEventListener() {
    @Override
    public void onMusicStart(Music music) {
      playerStatus.setStatus(1);
    }

    @Override
    public void onPlayProgress(float fraction) {
    }

    @Override
    public void onStatusMessage(String message) {
    }

    @Override
    public void onBufferingUpdate(AbstractPlayer player, int progress) {
    }

    @Override
    public void onNextMusic(Music music) {
      showNotification();
    }

    @Override
    public void onPreviousMusic(Music music) {
      showNotification();
    }
    @Override
    public void onMusicPlaying(Music music) {
      showNotification();
      playerStatus.setStatus(5);
    }
    @Override
    public void onMusicPaused(Music music) {
      showNotification();
      playerStatus.setStatus(3);
    }
  };


  /**
   * Posts the work to the main handler, so it may be called from any thread. Any exception is
   * printed and swallowed, which leaves the previously posted notification as it was.
   */
  void showNotification() {
    Logger.debug(TAG, "showNotification()");
    AppExecutor.getInstance().getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        try {

          Intent intent = new Intent(PlayerService.this,
              MusicPlayerConfig.getMainActivityClass());
          Bundle bundle = new Bundle();
          bundle.putBoolean("toPlayMusic", true);
          intent.putExtras(bundle);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // FLAG_UPDATE_CURRENT with a fixed request code reuses one PendingIntent and refreshes
          // its extras on each rebuild.
          PendingIntent pIntent = PendingIntent.getActivity(PlayerService.this,
              NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          Notification.Builder builder ;
          // From Android O a notification needs a channel; creating one again with an existing id
          // does not add a second channel.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("swingmusic", "Swing Music", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
             builder = new Notification.Builder(PlayerService.this,"swingmusic");
          }else{
            builder = new Notification.Builder(PlayerService.this);
          }

          builder.setSmallIcon(R.drawable.ic_notification_app_logo)
              .setWhen(System.currentTimeMillis()).setContentIntent(pIntent)
              .setPriority(Notification.PRIORITY_MAX).setOngoing(true);
          if (Build.VERSION.SDK_INT >= 20){
            builder.setGroup("music_play");
          }
          notification = builder.build();
          // The views are set on the built notification's fields, replacing the builder's own
          // layout; these exact instances are what repostNotification compares against.
          notification.contentView = createSmallRemoteViews();
          notification.bigContentView = createBigRemoteViews();
          // Calling startForeground again with the same id updates the shown notification rather
          // than adding another.
          startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  RemoteViews createSmallRemoteViews() {
    smallRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player_small);
    bindButtons(smallRemoteViews);
    bindTrackInfo(smallRemoteViews);
    return smallRemoteViews;
  }

  RemoteViews createBigRemoteViews() {
    bigRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player);
    bindButtons(bigRemoteViews);
    bindTrackInfo(bigRemoteViews);
    return bigRemoteViews;
  }

  /**
   * A posted notification keeps a copy of its views, so art that arrives later is shown by posting
   * the notification again, while it is still shown with these views.
   */
  void repostNotification(RemoteViews remoteViews) {
    if (notification != null && (remoteViews == notification.contentView || remoteViews == notification.bigContentView)) {
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
  }

  /**
   * Each button gets its own service PendingIntent; they differ only by action, which is enough
   * for the system to keep them apart though all use request code 0.
   */
  private void bindButtons(RemoteViews remoteViews) {
    remoteViews.setImageViewResource(R.id.image_view_close, R.drawable.ic_remote_view_close);
    remoteViews.setImageViewResource(R.id.image_view_play_last, R.drawable.ic_play_last);
    remoteViews.setImageViewResource(R.id.image_view_play_next, R.drawable.ic_play_next);
    remoteViews.setOnClickPendingIntent(R.id.button_close, createPendingIntent(ACTION_STOP_SERVICE));
    remoteViews.setOnClickPendingIntent(R.id.button_play_last, createPendingIntent(ACTION_PLAY_LAST));
    remoteViews.setOnClickPendingIntent(R.id.button_play_next, createPendingIntent(ACTION_PLAY_NEXT));
    remoteViews.setOnClickPendingIntent(R.id.button_play_toggle, createPendingIntent(ACTION_PLAY_TOGGLE));

  }

  /**
   * Fills name, artist and the play or pause icon from the manager's current track and from
   * isPlaying at build time; with no current track the layout's defaults remain. Art loads
   * separately and calls repostNotification once ready.
   */
  private void bindTrackInfo(final RemoteViews remoteViews) {
    final Music music = player.getCurrentMusic();
    if (music != null) {
      remoteViews.setTextViewText(R.id.text_view_name, music.getDisplayName());
      remoteViews.setTextViewText(R.id.text_view_artist, music.getArtist());
      remoteViews.setImageViewResource(R.id.image_view_play_toggle, isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
      // Type 1 reads art from the file on an io thread and applies it on the main thread, and a
      // null bitmap falls back to default_album. Until then the album view keeps its layout
      // default.
      if (music.getMusicType() == 1) {
        AlbumArtLoader.load(new File(music.getFullPath()), R.drawable.default_album).
            subscribeOn(io.reactivex.schedulers.Schedulers.io()).
            observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
            subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                          if (bitmap != null) {
                            remoteViews.setImageViewBitmap(R.id.image_view_album, bitmap);
                          } else {
                            remoteViews.setImageViewResource(R.id.image_view_album, R.drawable.default_album);
                          }
                          repostNotification(remoteViews);
                        }
                      }
            );
      }else {
        // Other types load getAlbum through Glide, showing default_album until the bitmap arrives;
        // an empty album string goes straight to default_album.
        if (StringUtils.isNotEmpty(music.getAlbum())) {
          remoteViews.setImageViewResource(R.id.image_view_album, R.drawable.default_album);
          Glide.with(AppContext.getInstance().context).load(music.getAlbum()).
              asBitmap().
              into(
              new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                  if (bitmap == null) {
                    remoteViews.setImageViewResource(R.id.image_view_album, R.drawable.default_album);
                  } else {
                    remoteViews.setImageViewBitmap(R.id.image_view_album, bitmap);
                  }
                  repostNotification(remoteViews);
                }
              }
          );

        } else {
          remoteViews.setImageViewResource(R.id.image_view_album, R.drawable.default_album);
        }
      }
    }

  }

  /**
   * Explicit class so the intent reaches this service; flags 0 means an existing PendingIntent for
   * the same action is returned as it is.
   */
  private PendingIntent createPendingIntent(String action) {
    Intent intent = new Intent(action);
    intent.setClass(this, PlayerService.class);
    return PendingIntent.getService(this, 0, intent, 0);
  }

  public  PlayList getPlayList() {
   return  player.getPlayList();
  }

  public  MusicPlayerManager getPlayer() {
    return player;
  }

  /**
   * Routes media-button broadcasts to HeadsetButtonReceiver by component name; onDestroy
   * unregisters the same name.
   */
  private void registerHeadsetReceiver() {
    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), HeadsetButtonReceiver.class.getName()));
  }

  private void unregisterHeadsetReceiver() {
    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), HeadsetButtonReceiver.class.getName()));
  }

  /**
   * Kept apart from lockScreenReceiver, which also listens for ACTION_SCREEN_OFF, so both receive
   * each screen-off.
   */
  private void registerScreenOffReceiver() {
    screenOffReceiver = new ScreenOffReceiver();
    IntentFilter screenOffFilter = new IntentFilter();
    screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
    registerReceiver(screenOffReceiver, screenOffFilter);
  }

  /**
   * Inner class so it can read isPlaying and the player; when both checks pass it opens
   * ScreenLockControlActivity with the current track.
   */
  private class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Logger.debug(TAG, "on screen lock");

      // Returns early when AppSettings.isScreenLock reports false, so no screen control is
      // shown.
      if (!AppSettings.isScreenLock(context)) {
        Logger.debug(TAG, "user close screen lock,no need to show screen control");
        return;
      }

      if (!isPlaying()) {
        Logger.debug(TAG, "not playing,no need to show screen control");
        return;
      }
      ScreenLockControlActivity.start(context, player.getCurrentMusic());
    }

  }

  /**
   * Static nested, so the system can create it without a service instance; it only logs what it
   * receives.
   */
  public static class MyRemoteControlEventReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
      Logger.info(TAG, "onReceive");

    }

  }

}
