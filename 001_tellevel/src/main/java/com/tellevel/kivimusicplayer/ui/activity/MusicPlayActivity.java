/*
 * Full-screen player screen that shows the current track, its lyrics and a blurred album
 * background, and drives playback through a bound PlayerService. A PlayList arrives as the
 * "playList" intent extra, and initData shows its current music right away. onResume then starts
 * and binds the service; once connected, the screen either adopts the service's own playlist or
 * hands its playlist to the service to play. Player events reach playerListener and are posted to
 * the main thread, where they update the seek bar, time labels, play toggle, album rotation,
 * loading indicators and the ad play counter. The fields playerService, playList and
 * lyricsExpanded are shared by the click handler, the lifecycle callbacks and the listener, so
 * most paths check playerService for null first.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tellevel.advertisementlib.AdLoader2;
import com.tellevel.advertisementlib.placement.PlacementFactory;
import com.tellevel.advertisementlib.pojos.AdPlacement;
import com.tellevel.advertisementlib.pojos.MyAd;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.BlurUtils;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.heroescapelib.ui.dialog.CellularTipsDialog;
import com.tellevel.kivimedialib.util.AlbumArtLoader;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.playcount.AdView2;
import com.tellevel.kivimusicplayer.playcount.AdPlayCounter;
import com.tellevel.kivimusicplayer.player.AbstractPlayer;
import com.tellevel.kivimusicplayer.player.PlayerApi;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.player.state.PlayerStateMachine;
import com.tellevel.kivimusicplayer.player.state.states.PlayerState;
import com.tellevel.kivimusicplayer.playlist.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;
import com.tellevel.kivimusicplayer.pojo.lyrics.ElyricsExtractor;
import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;
import com.tellevel.heroescapelib.device.TimeUtils;
import com.tellevel.kivimusicplayer.settings.PlayerConfig;
import com.tellevel.kivimusicplayer.ui.popup.PlayListPanel;
import com.tellevel.kivimusicplayer.ui.popup.LyricsMenu;
import com.tellevel.kivimusicplayer.ui.popup.MusicMenu;
import com.tellevel.kivimusicplayer.ui.widget.LyricView;
import com.tellevel.kivimusicplayer.ui.widget.MVPlayerView;
import com.tellevel.kivimusicplayer.ui.widget.MusicAlbumView;
import com.tellevel.kivimusicplayer.ui.widget.StaticLyricView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.net.URI;
import java.util.List;

/**
 * 全屏播放页
 * <p/>
 * 这个播放页显示歌词.
 */
public class MusicPlayActivity extends BaseActivity
        implements View.OnClickListener {

    static final String TAG = MusicPlayActivity.class.getSimpleName();
    /**
     * 50 * 1024 * 1024 evaluates to 52,428,800 bytes.
     */
    private static final long MAX_CACHE_BYTES = 50 * 1024 * 1024;

    private TextView nameView;
    private TextView artistView;
    private TextView progressView;
    private TextView durationView;
    private SeekBar seekBar2;

    private ImageView playModeToggle;
    private ImageView playToggle;
    private ImageView favoriteToggle2;

    private ImageView nextButton;
    private ImageView lastButton;

    MusicAlbumView albumView;

    private LyricView lyricView;
    private StaticLyricView staticLyricView;

    ImageView playBackground;
    private ImageView operationIcon;
    private View playListExpandView;
    private View downloadView;
    private ImageView audioVideoSwitch;
    private View commentView;

    MVPlayerView mvPlayerView;
    private RelativeLayout lyricsLayout2;
    private View lyricsOperateView;
    private View lyricsBackgroundView;

    private RelativeLayout adPlacementLayout;
    private RelativeLayout adContainerLayout;
    private View closeAdView;

    /**
     * Created while the activity is constructed on the main thread, so this Handler posts to the
     * main looper and its runnables may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Set in onServiceConnected and cleared on disconnect or destroy. Most callers check it for
     * null, because binding is asynchronous and the first onResume runs before the connection
     * exists.
     */
    PlayerService playerService;

    /**
     * Becomes true only when bindService accepts the request, so onDestroy unbinds only a
     * connection that was actually requested.
     */
    private boolean serviceBound;

    /**
     * Starts as the intent's playlist. onServiceConnected replaces it with the service's playlist
     * when the intent gave none or it has no current music.
     */
    PlayList playList;

    Music currentMusic;

    /**
     * The service may call these from another thread, so each callback posts its work through a
     * main-thread Handler before touching any view.
     */
    PlayerApi.PlayerEventListener playerListener = new PlayerApi.PlayerEventListener() {
        @Override
        public void onMusicStart(final Music music) {
            // A null track is logged and dropped, so the duration label and the ad counter are not
            // touched for it.
            if( music == null ) {
                Logger.error( TAG, "music is nulls!" );
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    durationView.setText(TimeUtils.formatDuration(music.getDuration()));

                    // Each started track is counted here. An ad is shown only when AdPlayCounter
                    // says the limit is reached.
                    loadAd();  // load ad here

                    EventDispatcher.getInstance().dispatchEvent(20008, 0L, 0L, music );
                }
            });
        }

        @Override
        public void onPlayProgress(final float fraction) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showProgress( fraction );
                }
            });
        }

        @Override
        public void onBufferingUpdate(AbstractPlayer mediaPlayer, final int progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    seekBar2.setSecondaryProgress(progress);
                }
            });
        }

        @Override
        public void onNextMusic(final Music music) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateMediaView( music );
                    prepareMedia( music );
                }
            });
        }

        @Override
        public void onPreviousMusic(final Music music) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateMediaView( music );
                    prepareMedia( music );
                }
            });
        }

        @Override
        public void onMusicPlaying(final Music music) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setPlayingState( true );
                    updateVideoAudioView( music );
                    loadAlbumArt( music );
                    // Format type 0 is the case that bindMusicInfo shows in the MV view. For it
                    // the screen stays on and the MV view gets the service's media player, so the
                    // video has a surface to render to.
                    if( music.getFormatType() == 0 ) {
                        keepScreenOn();

                        if( null != playerService ) {
                            mvPlayerView.setMediaPlayer(playerService.getPlayer().getMediaPlayer());
                        }
                    }
                    // This hides the loading indicator that prepareMedia showed for the same
                    // track.
                    resumeMedia(music);
                }
            });
        }

        @Override
        public void onMusicPaused(final  Music music) {
            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Switches the toggle to the play icon and stops the disc rotation. The
                    // loading state is left unchanged.
                    setPlayingState( false );
                    updateVideoAudioView( music );
                }
            });
        }

        @Override
        public void onStatusMessage(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    albumView.setMessage(message);
                }
            });
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast assumes the service returns a PlayerService.LocalBinder, that is, it runs
            // in this process.
            playerService = ((PlayerService.LocalBinder)binder).getService();

            if( playerService == null ) {
                Log.e( TAG, "mPlayer is null!" );
                return;
            }

            // With no usable playlist of its own (opened without extras, or the current track is
            // null), the screen adopts whatever the service is already playing. Otherwise it asks
            // the service to play this playlist at its playing index.
            if( playList == null || playList.getCurrentMusic() == null ) {
                Music music = playerService.getCurrentMusic();
                updateMediaView(music);

                // The service's playlist replaces the local one, so later playlist-panel
                // selections and format switches act on the list the service is actually playing.
                playList = playerService.getPlayList();

                if( music != null && music.getFormatType() == 0 ) {
                    mvPlayerView.setMediaPlayer(MusicPlayActivity.this.playerService.getPlayer().getMediaPlayer());
                }

                // In this branch the listener is registered directly. In the other branch it is
                // passed to playListAt inside playPlayList.
                playerService.addListener(playerListener);

                // Brings the loading indicator and disc rotation in line with the state the
                // service is already in.
                restoreLoadingState();

            }else {
                playPlayList(playList, playList.getPlayingIndex(), playerListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service connection is lost unexpectedly. Clearing the reference makes
            // the null checks elsewhere skip player calls until a new connection arrives.
            playerService.removeListener(playerListener);
            playerService = null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // initData writes to them.
        setContentView(R.layout.activity_music_play);

        initViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The angle comes from a static getter on MusicAlbumView, so the disc resumes at the angle
        // where another instance left it instead of snapping back to zero.
        albumView.setRotation(MusicAlbumView.getCurrentRotation());
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        if( playerService != null && playerService.isPlaying() ) {
        }
        // startService runs before binding, so the service keeps running after this screen
        // unbinds. The connection itself arrives later, in onServiceConnected.
        bindPlayerService();

        // On the first resume playerService is still null, so this block only acts on later
        // resumes. The first start is handled by restoreLoadingState and onMusicPlaying.
        if( playerService != null && playList != null ) {
            Music currentMusic = playList.getCurrentMusic();
            if( currentMusic != null && ! currentMusic.isMV() && playerService.isPlaying() ) {
                albumView.resumeRotation();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // if playing, pause rotation
        if( playerService != null ) {
            // Audio tracks stop spinning while the screen is not visible. If the lyrics are
            // expanded, the album stays hidden so it does not reappear over them.
            Music currentMusic = playList.getCurrentMusic();
            if( currentMusic != null && ! currentMusic.isMV() ) {
                albumView.pauseRotation();
                if( lyricsExpanded ) {
                    albumView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed before unbinding, so no further player events are posted to the
        // views of this destroyed screen.
        if( playerService != null ) {
            playerService.removeListener(playerListener);
            playerService = null;
        }

        if( serviceBound ) {
            unbindService( serviceConnection );
            serviceBound = false;
        }

        if( adWidget != null ) {
            adWidget.destroy();
        }

        // Cancelling the lookup keeps a late lyrics result from reaching the static lyrics view
        // after destruction.
        if( lyricsExtractor != null ) {
            lyricsExtractor.cancel();
        }
    }

    /**
     * Every clickable view routes to onClick, which picks the action by comparing view identity.
     * updateVideoAudioView may later replace the switch button's listener.
     */
    private void initViews() {
        nameView = findViewById(R.id.text_view_name );
        artistView = findViewById(R.id.text_view_artist );
        progressView = findViewById(R.id.text_view_progress );
        durationView = findViewById(R.id.text_view_duration );

        seekBar2 = findViewById(R.id.seek_bar );

        playModeToggle = findViewById(R.id.button_play_mode_toggle );
        playToggle = findViewById(R.id.button_play_toggle );
        favoriteToggle2 = findViewById(R.id.button_favorite_toggle );

        nextButton = findViewById(R.id.button_play_next );
        lastButton = findViewById(R.id.button_play_last );

        mvPlayerView = findViewById(R.id.mpvMVPlayerView );
        albumView = findViewById(R.id.mavAlbumView );
        lyricView = findViewById(R.id.rvLyricsView);
        staticLyricView = findViewById(R.id.staticLyricsView);

        lyricsLayout2 = findViewById(R.id.rlLyrics);
        lyricsOperateView = findViewById(R.id.rlLyricsOperate);
        playBackground = findViewById(R.id.ivPlayBg);
        operationIcon = findViewById(R.id.ivOpreationIcon);

        playListExpandView = findViewById( R.id.llPlaylistExpand );  // this is PlayList Extend  not download
        downloadView = findViewById( R.id.ivDownload );
        audioVideoSwitch = findViewById( R.id.ivAudioVideoSwitch );
        commentView = findViewById( R.id.rlComment );

        adPlacementLayout = findViewById( R.id.rlAdPlacement);
        adContainerLayout = findViewById( R.id.rlAdContainer);
        closeAdView = findViewById( R.id.ivCloseAd);
        lyricsBackgroundView = findViewById(R.id.vBgForLyrics);

        playModeToggle.setOnClickListener(this);
        playToggle.setOnClickListener(this);
        favoriteToggle2.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);

        operationIcon.setOnClickListener(this);
        playListExpandView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        audioVideoSwitch.setOnClickListener(this);
        commentView.setOnClickListener(this);

        albumView.setOnClickListener(this);
        lyricView.setOnClickListener(this);
        staticLyricView.setOnClickListener(this);
        lyricsOperateView.setOnClickListener(this);
    }

    private void initData() {
        // During a drag only the time label follows the thumb. The player seeks once, on release,
        // to the millisecond position from positionFromSeek.
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if( fromUser ) {
                    Logger.debug( TAG, "onProgressChanged from user:" + progress);
                    showSeekTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekPlayer(positionFromSeek(seekBar.getProgress()));
            }
        });

        Intent intent = getIntent();

        // This is null when the activity is started without the "playList" extra, for example from
        // launchers other than launchActivity and startWithPlayListTransition.
        playList = (PlayList)intent.getSerializableExtra( "playList" );

        if( playList == null || playList.getMusics() == null || playList.getMusics().size() == 0 ) {
            Logger.info( TAG, "no music or playList in intent!" );
        }else {
            Music currentMusic = playList.getCurrentMusic();
            if( currentMusic == null ) {
                Logger.info( TAG, "playList with null music!Maybe resume" );
            }
            // A null current track still goes through updateMediaView; bindMusicInfo then just
            // resets the progress and returns.
            updateMediaView( currentMusic );
        }

        // update play mode
        updatePlayModeIcon( PlayerConfig.getPlayMode(this) );
    }

    /**
     * Fills in the track info first, then forces the album layout, so any expanded lyrics panel is
     * collapsed for the new track.
     */
    void updateMediaView(Music music) {
        bindMusicInfo( music );

        showAlbumView();
    }

    // if video then should keep screen on
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Requires a connected service. A track that is buffering or being pre-processed shows the
     * loading indicator; any other state hides it. A playing audio track also has its disc
     * rotation reset.
     */
    private void restoreLoadingState() {
        Music music = playerService.getCurrentMusic();
        if( music == null ) {
            Logger.info( TAG, "currentMusic is null" );
            return;
        }

        if( PlayerStateMachine.getInstance().getStateId() == PlayerState.StateId.PLAYING && !music.isMV() ) {
            albumView.resetRotation();
        }

        if ( PlayerStateMachine.getInstance().getStateId() == PlayerState.StateId.BUFFERING ||
                PlayerStateMachine.getInstance().getStateId() == PlayerState.StateId.PRETREAT) {
            prepareMedia( music );
        }else {
            resumeMedia( music );
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent must be stored before initData, which reads the playlist from
        // getIntent().
        setIntent( intent );

        initViews();
        initData();

        // If the service is not connected yet, nothing plays here; onServiceConnected will play
        // the new playlist because it now has a current track.
        if( playerService != null && playList != null && playList.getCurrentMusic() != null ) {
            playPlayList(playList, playList.getPlayingIndex(), playerListener);
        }
    }

    public void bindPlayerService() {
        Intent intent = new Intent(this, PlayerService.class);

        // start here
        startService(intent);

        // bindService returning true only means the request was accepted; the binder comes later
        // through serviceConnection.
        if( bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE ) ) serviceBound = true;
    }

    /**
     * The saved play mode and the index are written into the playlist before it reaches the
     * service. Without a service only the playlist object changes, and playback waits for
     * onServiceConnected.
     */
    void playPlayList(PlayList playList, int realIndex, PlayerApi.PlayerEventListener listener ) {
        if( playList == null ) return;

        // set playMode
        playList.setPlayMode( PlayerConfig.getPlayMode(this) );

        playList.setPlayingIndex( realIndex );

        if( playerService != null ) {
            playerService.playListAt( playList, realIndex, listener );
            // After the service takes the playlist, the loading indicator is shown for its current
            // track until onMusicPlaying hides it.
            prepareMedia( playList.getCurrentMusic() );
        }
    }

    void playMusic(Music music, PlayerApi.PlayerEventListener listener) {
        // Wraps one track in a new playlist at index 0, so it replaces whatever the service was
        // playing.
        playPlayList(new PlayList(music), 0, listener);
    }

    // 0.0-1.0
    void showProgress(float position) {
        if( playerService != null ) {
            // if music, update the lrcview if have
            Music music = playerService.getCurrentMusic();
            if( music != null ) {
                long time = (long) (music.getDuration() * position);
                lyricView.seekForward(time);
            }

            // The time label uses the service's own position rather than the fraction, so it stays
            // exact when the duration is rounded.
            showCurrentTime(playerService.getCurrentPosition());
            int progress = (int)(seekBar2.getMax() * position);
            if( progress >= 0 && progress <= seekBar2.getMax()) {
                seekBar2.setProgress(progress);
            }
        }
    }

    // seek info
    private void showCurrentTime(int currentPosition) {
        progressView.setText(TimeUtils.formatDuration(currentPosition));
    }

    // seek time
    private void showSeekTime(int progress) {
        int position = positionFromSeek(progress);
        progressView.setText(TimeUtils.formatDuration(position));
    }

    // progress
    int positionFromSeek(int progress) {
        // Example: progress 500 of max 1000 with a 240000 ms track gives 0.5 * 240000 = 120000 ms.
        // With no service or track the duration is 0, so every progress maps to 0.
        float percent = (float)progress / seekBar2.getMax();
        return (int)(getCurrentDuration() * percent);
    }

    // millisecond
    private int getCurrentDuration() {
        // Returns milliseconds from the service's current track, or 0 when the service or the
        // track is missing.
        int duration = 0;

        // get duration
        if( playerService != null ) {
            Music music = playerService.getCurrentMusic();
            if( music != null ) duration = music.getDuration();
        }

        return duration;
    }

    void seekPlayer(int seek) {
        // Seeking is silently skipped while the service is not connected.
        if( playerService != null ) playerService.seekTo(seek);
    }

    /**
     * Music type 1 reads art from the file on an I/O thread and falls back to the unblurred bitmap
     * when the blur returns null. Other types load the album value with Glide and blur it on a
     * computation thread. Both blur with radius 40 and set the result on the background image on
     * the main thread.
     */
    private void loadAlbumArt( final Music music ) {
        if( music == null ) return;

        // 1. if local, load from file via media
        if( music.getMusicType() == 1 ) {
            File musicFile = new File(music.getFullPath());
            AlbumArtLoader.load(musicFile, R.drawable.default_album).subscribeOn(io.reactivex.schedulers.Schedulers.io()
            ).map(new Function() {
                @Override
                public Object apply(Object bitmap) throws Exception {
                    return blurBitmap( (Bitmap)bitmap );
                }

                public Bitmap blurBitmap( Bitmap inputBitmap ) throws Exception{
                    Bitmap blurred = BlurUtils.blur(MusicPlayActivity.this, inputBitmap, 40);
                    return blurred != null ? blurred : inputBitmap;
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object bitmap) throws Exception {
                    showBlurred( (Bitmap)bitmap );
                }

                public void showBlurred( Bitmap bitmap ) throws Exception {
                    if( bitmap != null ) playBackground.setImageBitmap( bitmap );
                }
            });

            return;
        }

        boolean isLowMemory = DeviceInfo.isLowMemory(this);
        Logger.info( TAG, "isInLowMemory:" + isLowMemory );
        // Low-memory devices skip the remote art and its blur entirely, so the background keeps
        // its previous image.
        if( DeviceInfo.isLowMemory(this) ) return;

        Glide.with(AppContext.getInstance().context)
                .load(music.getAlbum())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        // blur bitmap
                        Observable.create(new ObservableOnSubscribe<Bitmap>() {
                            @Override
                            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                try {
                                    Bitmap blurred = BlurUtils.blur(MusicPlayActivity.this, resource, 40);
                                    // Only a non-null blur result is emitted. A null result
                                    // completes without changing the background, and errors end in
                                    // an empty onError.
                                    if( blurred != null ) emitter.onNext( blurred );
                                    else emitter.onComplete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError( e );
                                }
                            }

                        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Observer() {
                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        showBitmap( (Bitmap)o );
                                    }

                                    public void showBitmap( Bitmap bitmap ) {
                                        playBackground.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });



                    }
                });
    }

    public void updatePlayModeIcon( PlayMode playMode ) {
        Logger.debug( TAG, "playMode:" + playMode );

        // A null mode falls back to PlayMode.getDefault(); any mode outside the four cases leaves
        // the icon unchanged.
        if( playMode == null ) playMode = PlayMode.getDefault();

        switch ( playMode ) {
            case LIST:
                playModeToggle.setImageResource( R.drawable.ic_play_mode_list);
                break;

            case LOOP:
                playModeToggle.setImageResource(R.drawable.ic_play_mode_loop);
                break;

            case SHUFFLE:
                playModeToggle.setImageResource(R.drawable.ic_play_mode_shuffle);
                break;

            case SINGLE:
                playModeToggle.setImageResource(R.drawable.ic_play_mode_single);
                break;

            default:
                return;
        }
    }

    /**
     * A null track only resets the progress, and showProgress acts only when the service is
     * connected. Otherwise the view for format 0 versus other formats is chosen, text and labels
     * are filled, and favorite, lyrics and art are loaded asynchronously.
     */
    void bindMusicInfo(Music music) {
        if( music == null ) {
            Logger.error( TAG, "music is null" );
            showProgress( 0.0f );
            return;
        }

        if( music.getFormatType() == 0 ) {
            albumView.setVisibility(View.GONE);
            mvPlayerView.setVisibility(View.VISIBLE);
            keepScreenOn();
        }else {
            albumView.setVisibility(View.VISIBLE);
            mvPlayerView.setVisibility(View.GONE);
        }

        nameView.setText(music.getDisplayName());
        artistView.setText(music.getArtist());

        showMusic(music);

        durationView.setText(TimeUtils.formatDuration(music.getDuration()));

        // The toggle reflects the service state at bind time; later changes arrive through
        // setPlayingState from the listener.
        if( playerService != null && playerService.isPlaying() ) {
            playToggle.setImageResource(R.drawable.ic_pause);
        }else {
            playToggle.setImageResource(R.drawable.ic_play);
        }

        updateVideoAudioView( music );
        loadLyrics(music);
        loadAlbumArt(music);
    }

    // shows the album or the MV view and updates the format switch button
    void updateVideoAudioView( Music music ) {
        if( music == null ) return;

        if( music.isMV() ) {
            albumView.setVisibility(View.GONE);
            mvPlayerView.setVisibility(View.VISIBLE);
            audioVideoSwitch.setImageResource(R.drawable.audio);
        }else {
            if( ! lyricsExpanded ) { // not expand lyrics
                albumView.setVisibility(View.VISIBLE);
            }

            // Music type 0 loads the cover from the album value. Other types let the Music object
            // load art from local media into the album's image view.
            if( music.getMusicType() == 0 ) {
                albumView.loadAlbumCover(this, music.getAlbum());
            }else { // set from local media
                music.loadAlbum(albumView.getCivAlbum(), this);
            }

            mvPlayerView.setVisibility(View.GONE);
            audioVideoSwitch.setImageResource(R.drawable.ic_ondemand_video);
        }

        // local can not switch format
        if( music.getPathType() == 1 ) {
            audioVideoSwitch.setImageResource(R.drawable.ic_ondemand_video_disable);
            audioVideoSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(MusicPlayActivity.this, getResources().getString(R.string.kivimusicplayer_local_media_format_swith_tips),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            audioVideoSwitch.setOnClickListener(this);
        }
    }

    /**
     * Flips the playlist's current track between format 1 and format 0, then replays it at the
     * same index so the service restarts in the new format. Any other format value is left as is
     * but still replayed.
     */
    private void switchAudioVideo() {
        if( playList == null ) return;

        Music currentMusic = playList.getCurrentMusic();

        if( currentMusic == null ) return;

        //audio->video
        if( currentMusic.getFormatType() == 1 ) {
            currentMusic.switchFormat(0);
        }else if( currentMusic.getFormatType() == 0 ) {  //video->audio
            currentMusic.switchFormat(1);
        }

        // Rotation is paused because playback restarts; onMusicPlaying resumes it once the new
        // stream plays.
        albumView.pauseRotation();

        //play again
        if( playList != null ) {
            playPlayList(playList, playList.getPlayingIndex(), playerListener);
        }

        updateVideoAudioView(currentMusic);
    }

    /**
     * Sets the toggle icon and the disc rotation together, so the icon and the spinning disc stay
     * in step.
     */
    public void setPlayingState(boolean play) {
        if (play) playToggle.setImageResource(R.drawable.ic_pause);
        else playToggle.setImageResource(R.drawable.ic_play);

        if( play ) {
            // play
            albumView.resumeRotation();
            // resumeRotation must not bring the album back over an expanded lyrics panel, so it is
            // hidden again here.
            if( lyricsExpanded ) {
                albumView.setVisibility(View.GONE);
            }
        }else {  // pause
            albumView.pauseRotation();
        }
    }

    public void showMusic(final Music music) {
        if( music == null ) {
            Logger.error( TAG, "music is null" );
            return;
        }

        // The Boolean returned by MusicManager.isMusicLocal drives both the favorite icon and the
        // track's favorite flag. Failures leave both unchanged.
        MusicManager.getInstance().isMusicLocal(music, new Callback() {
            @Override
            public void onSuccess(Object t, String... msg) {
                Boolean count = (Boolean)t;

                handleFavoriteResult(count, msg);
            }

            public void handleFavoriteResult(Boolean favorite, String... msg) {
                // update isFavorite
                favoriteToggle2.setImageResource(favorite ? R.drawable.ic_favorite_yes : R.drawable.zan);
                music.setFavorite(favorite);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Most branches need a connected service and do nothing without one. The playlist panel,
        // the format switch and the album/lyrics toggles work without it.
        if( v == playToggle ) {
            if( playerService != null ) {
                if( playerService.isPlaying() ) playerService.pause();
                else playerService.play(playerListener);
            }
        }else if( v == playModeToggle ) {
            if( playerService != null ) {
                // The next mode is computed from the saved config rather than from the service,
                // saved first and then applied, so the saved mode and the player always agree.
                PlayMode mode = PlayMode.switchNextMode( PlayerConfig.getPlayMode(this) );

                PlayerConfig.setPlayMode(this, mode);
                playerService.setPlayMode(mode);

                updatePlayModeIcon(mode);
            }
        }else if( v == favoriteToggle2 ) {
            if( null != playerService ) {
                final Music music = playerService.getCurrentMusic();
                if( music != null ) {
                    // Requests the opposite of the current flag. A true result refreshes the icon
                    // through showMusic; a false result leaves the icon as it was.
                    MusicManager.getInstance().setFavorite(music, !music.isFavorite(), new Callback() {
                        @Override
                        public void onSuccess(Object t, String... msg) {
                            Boolean favorite = (Boolean)t;
                            handleFavoriteResult(favorite, msg);
                        }

                        public void handleFavoriteResult(Boolean favorite, String... msg) {
                            if( favorite ) showMusic(music);
                        }

                        @Override
                        public void onFailure(String errorMsg, int errorCode) {

                        }
                    });
                }
            }

        }else if( v == nextButton ) {
            if( playerService != null ) playerService.playNext();
        }else if( v == lastButton ) {
            if( playerService != null ) playerService.playPrevious();
        }else if( v == operationIcon && playerService != null ) {
            PopupWindow menu = new MusicMenu().createAddMenu(this, playerService.getCurrentMusic(), null);
            menu.showAsDropDown(operationIcon);
        }else if( v == playListExpandView ) {  // Playlist expand
            // The panel view is added full size, aligned to the bottom of rlRootView. playlistView
            // and rootView are kept so that onClose and onBackPressed can remove it later.
            PlayListPanel playListDialog = new PlayListPanel();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playlistView = playListDialog.createView( playList, this);

            rootView = (ViewGroup)findViewById(R.id.rlRootView);
            rootView.addView(playlistView, layoutParams);

            playListDialog.setListener(new PlayListPanel.Listener(){
                @Override
                public void onSelect(int index) {
                    if( playList == null ) {
                        Logger.info( TAG, "playList is null" );
                        return;
                    }

                    // set from current playing playlist
                    playList.setPlayingIndex( index );
                    Music currentMusic = playList.getCurrentMusic();
                    updateMediaView( currentMusic );

                    playPlayList( playList, index, playerListener );
                }

                @Override
                public void onClose() {
                    rootView.removeView(playlistView);
                    playlistView = null;
                }
            });
            playListDialog.slideIn(this);
        }else if( v == downloadView && playerService != null ) {
            MusicMenu menu = new MusicMenu();
            PopupWindow popupWindow = menu.createMenu(this, playerService.getCurrentMusic(), null);
            if( popupWindow != null ) popupWindow.showAsDropDown(downloadView);
        }else if( v == audioVideoSwitch ) {
            switchAudioVideo();
        }else if( v == commentView && playerService != null ) {
            // The comment screen class is looked up by name through MusicPlayerConfig and receives
            // the current track under the key "music".
            Intent intent = new Intent(this, MusicPlayerConfig.findClass( "CommentActivity" ) );

            Bundle bundle = new Bundle();
            bundle.putSerializable( "music", playerService.getCurrentMusic() );

            intent.putExtras( bundle );
            startActivity( intent );
        }else if( v == albumView ) {  // 唱片界面點一下進入歌詞界面
            showLyricsView();
        }else if( v == lyricView ) { // lyric 點一下進入唱片界面
            showAlbumView();
        }else if( v == staticLyricView ) {
            showAlbumView();
        }else if( v == lyricsOperateView ) {
            // Without a connected service there is no current track for the lyrics menu, so the
            // tap is ignored.
            if( playerService == null ) return;
            Music currentMusic = playerService.getCurrentMusic();
            PopupWindow popupWindow = new LyricsMenu().createMenu(this, currentMusic);
            if( popupWindow != null ) popupWindow.showAsDropDown(lyricsOperateView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        // Rotation stops whenever the screen is paused; onResume restarts it only for a playing
        // audio track.
        albumView.pauseRotation();
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * For non-MV tracks the loading message depends on the state id: 2 and 3 each select one
     * string, and any other id leaves the message blank. MV tracks only show the MV view's own
     * loading indicator.
     */
    void prepareMedia( Music music ) {
        if( music == null ) return;

        if( !( music.isMV() ) ) {
            albumView.showLoading();
            String msg = "";
            switch ( PlayerStateMachine.getInstance().getStateId() ) {
                case 2:
                    msg = getResources().getString(R.string.pretreat_start);
                    break;
                case 3:
                    msg = getResources().getString(R.string.loading_music);
                    break;
                default:
                    break;
            }
            albumView.setMessage(msg);
        }else {
            mvPlayerView.showLoading();
        }
    }

    /**
     * Callers pass a non-null track: onMusicPlaying posts the track it received, and
     * restoreLoadingState returns early on null.
     */
    void resumeMedia( Music music ) {
        if( !(music.isMV()) ) {
            albumView.hideLoading();
        }else {
            mvPlayerView.hideLoading();
        }
    }

    /**
     * Holds the lyrics lookup in flight. loadLyrics cancels it before starting a new one, so a
     * slow result for an earlier track does not overwrite the current one.
     */
    private ElyricsExtractor lyricsExtractor;
    /**
     * Uses two sources. A lyrics URL loads the scrolling view; a parsed singer and song name
     * drives the extractor for the static view. A malformed URL is only logged and does not stop
     * the second source.
     */
    void loadLyrics(Music music) {
        if( music == null ) return;

        if( lyricsExtractor != null ) {
            lyricsExtractor.cancel();
        }

        String lyricsUrl = music.getLyricsUrl();
        if( lyricsUrl != null ) {
            try {
                lyricView.loadFromUri(URI.create(lyricsUrl));
            } catch (IllegalArgumentException e) {
                Logger.error( TAG, "invalid lyrics url" );
            }
        }

        // from ElyricsExtractor
        String[] singerAndSong = music.parseSingerAndSongName();
        // The lookup runs only when the name parses into exactly two parts, singer then song.
        if( singerAndSong == null || singerAndSong.length != 2 ) return;

        lyricsExtractor = new ElyricsExtractor();
        lyricsExtractor.setSingerName(singerAndSong[0]).setSongName(singerAndSong[1]).extractLyrics(new Callback() {
            @Override
            public void onSuccess(Object t, String... msg) {
                List<LrcEntry> lyricsList = (List<LrcEntry>)t;
                handleLyrics(lyricsList, msg);
            }

            public void handleLyrics(List<LrcEntry> lyricsList, String... msg) {
                staticLyricView.showLyrics(lyricsList);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // On failure the static view switches to its no-lyrics state, while the scrolling
                // view keeps whatever the URL loaded.
                staticLyricView.showNoLyrics();
            }
        });
    }

    /**
     * At most one ad view is held at a time. It is destroyed before a replacement is created and
     * in onDestroy.
     */
    private AdView2 adWidget;

    /**
     * Called once per started track from onMusicStart.
     */
    private void loadAd() {
        // count this play
        AdPlayCounter.getInstance().increment();

        // if more than a limit
        if( ! AdPlayCounter.getInstance().shouldShowAd() ) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        });
    }

    /**
     * Uses the "player" placement and ignores the load callbacks. The counter resets right after
     * the view is created, so the next ad waits for a new run of track starts.
     */
    private void showAd() {
        if( adWidget != null ) {
            adWidget.destroy();
        }

        // create ad
        AdPlacement placement = PlacementFactory.getInstance().onPlacement("player");
        adWidget = new AdView2();
        adWidget.setPlacement(placement).createView(this, new AdLoader2.InterstitialEventListener() {
            @Override
            public void onInterstitialLoaded(MyAd ad) {

            }

            @Override
            public void onInterstitialLoadedWithType(MyAd ad, AdLoader2.AdDefaults adDefaults) {

            }

            @Override
            public void onInterstitialFailed(MyAd ad) {

            }
        });
        AdPlayCounter.getInstance().reset();
    }

    /**
     * True while the lyrics panel is shown. onStop, setPlayingState and updateVideoAudioView check
     * it so that the album view does not cover the lyrics.
     */
    private boolean lyricsExpanded = false;
    View playlistView;
    ViewGroup rootView;
    /**
     * Collapses the lyrics: the lyrics layout and its dimmed background are hidden and the disc
     * shown again.
     */
    private void showAlbumView() {
        lyricsLayout2.setVisibility(View.GONE);
        lyricsBackgroundView.setVisibility(View.GONE);
        albumView.setVisibility(View.VISIBLE);
        lyricsExpanded = false;
    }

    /**
     * Expands the lyrics over a background view and hides the disc; updateVideoAudioView and
     * setPlayingState keep the disc hidden while this stays set.
     */
    private void showLyricsView() {
        lyricsLayout2.setVisibility(View.VISIBLE);
        lyricsBackgroundView.setVisibility(View.VISIBLE);
        albumView.setVisibility(View.GONE);
        lyricsExpanded = true;
    }

    @Override
    public void onBackPressed() {
        // An open playlist panel is removed first, so it is not part of the exit transition.
        if( playlistView != null ) {
            rootView.removeView(playlistView);
            playlistView = null;
        }
        // supportFinishAfterTransition lets a shared-element entry run in reverse on exit where
        // the platform supports it, and simply finishes otherwise.
        supportFinishAfterTransition();
    }

    /**
     * Builds a one-track playlist at index 0 and goes through the network check in
     * startWithPlayList.
     */
    public static void startWithMusic( Context context, Music music ) {
        PlayList playList = new PlayList();
        playList.addMusic(music);
        playList.setPlayingIndex(0);

        startWithPlayList( context, playList);
    }
   // 運用Transition开发搭配共享元素动画移轉(ShareElement Transition)
    public static void startWithMusicTransition(Activity activity, Music music, Pair<View, String>... pairs) {
        PlayList playList = new PlayList();
        playList.addMusic(music);
        playList.setPlayingIndex(0);
// 製造 Transitions
        startWithPlayListTransition(activity, playList, pairs);
    }

    /**
     * For path type 0, when mobile data is not allowed in settings and the device is not on Wi-Fi,
     * a cellular tips dialog asks first. A null current track or any other path type launches at
     * once.
     */
    public static void startWithPlayList( final Context context, final PlayList playList ) {
        Music music = playList.getCurrentMusic();

        if( music == null ) {

        }else if( music.getPathType() == 0 ) {  // 處理 2.路径类型，是本地文件路径还是网络URL
            if( ! AppSettings.isUseMobileNetwork(context) ) { // 處理  1.网络状态
                if( ! DeviceInfo.isWifi(context) ) { // use tips dialog
                    CellularTipsDialog dialog = new CellularTipsDialog();

                    dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchActivity(context, playList);
                        }
                    }).create(context).show();

                    // Returning here means the activity opens only from the dialog's confirm
                    // button.
                    return;
                }
            }
        }

        launchActivity( context, playList );
    }

    /**
     * Opens the player on one song without the network check of startWithMusic.
     */
    static void startActivityWithMusic( Context context, Music music ) {
        // Builds the same one-track playlist as startWithMusic but calls launchActivity directly,
        // so the cellular dialog is never shown.
        PlayList playList = new PlayList();
        playList.addMusic(music);
        playList.setPlayingIndex(0);

        launchActivity( context, playList );
    }

    /**
     * Puts the playlist under "playList", the key initData reads back with getSerializableExtra.
     */
    private static void launchActivity( Context context, PlayList playList ) {
        Intent intent = new Intent(context, MusicPlayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("playList", playList);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }
// 运用Transition开发搭配共享元素动画移轉(ShareElement Transition)
    public static void startWithPlayListTransition(
            Activity activity, PlayList playList, Pair<View, String>... pairs) {
        Intent intent = new Intent(activity, MusicPlayActivity.class);
        intent.setPackage("com.android.vending");

        Bundle bundle = new Bundle();
        bundle.putSerializable("playList", playList);
        intent.putExtras(bundle);

        // On API 21 and above the given view/name pairs animate into this screen as shared
        // elements; older versions start without the transition.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, pairs);
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
