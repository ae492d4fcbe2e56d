/*
 * Full-screen player screen that shows the music or play list passed in its start intent and
 * drives a bound PlayerService from its buttons. onCreate and onNewIntent both run initViews and
 * then initData, which read the "music" or "playList" extra and fill the cover, media area and
 * play-mode icon. onStart starts and binds the service, and onDestroy detaches the prepared
 * listener and unbinds. currentMusic, playList, playerService and lyricsShown are shared by the
 * click handler, switchAudioVideo and the view helpers, and most button branches do nothing while
 * playerService is null.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.VideoLoader;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.heroescapelib.ui.decoration.CellularDialogBuilder;
import com.tellevel.kivimusicplayer.AppResources.DrawableIds;
import com.tellevel.kivimusicplayer.AppResources.LayoutIds;
import com.tellevel.kivimusicplayer.AppResources.ViewIds;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.manager.MessageFactory;
import com.tellevel.kivimusicplayer.playlist.BroadcastSender;
import com.tellevel.kivimusicplayer.playlist.ConfigStore;
import com.tellevel.kivimusicplayer.playlist.MusicManager;
import com.tellevel.kivimusicplayer.player.AbstractPlayer;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.PlayMode;
import com.tellevel.kivimusicplayer.ui.popup.LyricsMenu;
import com.tellevel.kivimusicplayer.ui.popup.MusicPlayerMenu;
import com.tellevel.kivimusicplayer.ui.popup.PlayListPanel;
import com.tellevel.kivimusicplayer.ui.widget.LyricView;
import com.tellevel.kivimusicplayer.ui.widget.MVPlayerView;
import com.tellevel.kivimusicplayer.ui.widget.MusicAlbumView;
import com.umeng.analytics.MobclickAgent;

import java.net.URI;

public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = MusicPlayActivity.class.getSimpleName();

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes; the L on the last factor makes that final
     * multiplication a long one.
     */
    private final static long MAX_CACHE_BYTES = 50 * 1024 * 1024L;
    private TextView nameView;
    private TextView artistView;
    private TextView progressView;
    private TextView durationView;
    private SeekBar seekBar;
    private ImageView playModeToggle;
    private ImageView playToggle;
    private ImageView favoriteToggle;
    private ImageView nextButton;
    private ImageView lastButton;
    MVPlayerView mvPlayerView;
    MusicAlbumView albumView;
    private LyricView lyricView;
    private RelativeLayout lyricsLayout;
    private View lyricsOperateView;
    ImageView playBackground;
    private ImageView operationIcon;
    private View playListExpandView;
    private View downloadView;
    private ImageView audioVideoSwitch;
    private View commentView;
    ViewGroup rootView;
    View playListPanelView;
    // 当前音乐
    Music currentMusic;
    PlayList playList;
    PlayerService playerService;
    /**
     * One connection object per activity, so bindService and unbindService receive the same
     * instance.
     */
    private ServiceConnection playerServiceConnection = new PlayerServiceConnection(this);
    /**
     * Holds the return value of the last bindService call; onDestroy unbinds only when it is true.
     */
    private boolean serviceBound = false;
    /**
     * The same listener instance is passed to play and playListAt and later removed in onDestroy.
     */
    AbstractPlayer.OnPreparedListener playerListener = new MusicPlayerEventListener(this);

    /**
     * Set when the album view is tapped and cleared when the lyric view is tapped; the visibility
     * helpers check it so they do not bring the album back over open lyrics.
     */
    private boolean lyricsShown = false;

    /**
     * Only a music with path type 0 goes through the cellular confirmation dialog, and only when
     * the mobile-network setting is off and the device is not on Wi-Fi. Its confirm listener is
     * built with the context and music. Every other case, including a null music, opens the
     * activity at once.
     */
    public static void startWithMusic(Context context, Music music) {
        if (music == null) {
            startActivityWithMusic(context, music);
        } else {
            if (music.getPathType() == 0) {
                if (!AppSettings.isUseMobileNetwork(context)) {
                    if (!DeviceInfo.isWifi(context)) {
                        CellularDialogBuilder builder = new CellularDialogBuilder()
                                .setConfirmListener(new MusicPlayDialogListener(context, music));
                        builder.create(context).show();
                    } else {
                        startActivityWithMusic(context, music);
                    }
                } else {
                    startActivityWithMusic(context, music);
                }
            } else {
                startActivityWithMusic(context, music);
            }
        }
    }
    /**
     * Puts the music under the "music" extra that initData reads; a null music leaves that extra
     * null, so initData falls back to looking for a play list.
     */
    static void startActivityWithMusic(Context context, Music music) {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The intent carries no "music" extra, so initData always takes its play-list path for it.
     */
    public static void startWithPlayList(Context context, PlayList playList) {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("playList", playList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_music_play);
        initViews();
        initData();
    }

    /**
     * bindPlayerService runs on every start, so startService and bindService repeat each time the
     * screen becomes visible. The rotation block reads playerService right after bindService, so
     * it can only use a reference already held from an earlier binding. MV music skips it, and
     * with lyrics open the album is kept gone.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (playerService != null && playerService.isPlaying()) {
        }
        bindPlayerService();
        if (playerService != null && currentMusic != null && !currentMusic.isMV()) {

            albumView.startRotation();
            if (lyricsShown) {
                albumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors onStart: the album rotation is reset only for non-MV music while a service reference
     * is held.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playerService != null && currentMusic != null && !currentMusic.isMV()) {
            albumView.resetRotation();
            if (lyricsShown) {
                albumView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unbinds only when bindService succeeded. unbindService throws IllegalArgumentException
        // for a connection that is not bound.
        if(playerService!=null){
            // The listener is detached before the reference is cleared, while the service is still
            // reachable.
            playerService.removeListener(playerListener);
            playerService = null;
        }
        if(serviceBound){
            unbindService(playerServiceConnection);
            serviceBound = false;
        }
    }
    /**
     * Also called from onNewIntent. setOnClickListener replaces the previous listener, so repeated
     * calls do not stack handlers; every listener is this activity, and onClick tells the views
     * apart by identity.
     */
    private void initViews() {
        nameView = (TextView) findViewById(ViewIds.text_view_name);
        artistView = (TextView) findViewById(ViewIds.text_view_artist);
        progressView = (TextView) findViewById(ViewIds.text_view_progress);
        durationView = (TextView) findViewById(ViewIds.text_view_duration);
        seekBar = (SeekBar) findViewById(ViewIds.seek_bar);
        playModeToggle = (ImageView) findViewById(ViewIds.button_play_mode_toggle);
        playToggle = (ImageView) findViewById(ViewIds.button_play_toggle);
        favoriteToggle = (ImageView) findViewById(ViewIds.button_favorite_toggle);
        nextButton = (ImageView) findViewById(ViewIds.button_play_next);
        lastButton = (ImageView) findViewById(ViewIds.button_play_last);
        mvPlayerView = (MVPlayerView) findViewById(ViewIds.mpvMVPlayerView);

        albumView = (MusicAlbumView) findViewById(ViewIds.mavAlbumView);
        lyricView = (LyricView) findViewById(ViewIds.rvLyricsView);
        lyricsLayout = (RelativeLayout)findViewById(ViewIds.rlLyrics);
        lyricsOperateView = findViewById(ViewIds.rlLyricsOperate);

        playBackground = (ImageView) findViewById(ViewIds.ivPlayBg);

        operationIcon = (ImageView) findViewById(ViewIds.ivOpreationIcon);
        playListExpandView = findViewById(ViewIds.llPlaylistExpand);
        downloadView = findViewById(ViewIds.ivDownload);
        audioVideoSwitch = (ImageView) findViewById(ViewIds.ivAudioVideoSwitch);
        commentView = findViewById(ViewIds.rlComment);
        playModeToggle.setOnClickListener(this);
        playToggle.setOnClickListener(this);
        favoriteToggle.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        operationIcon.setOnClickListener(this);
        playListExpandView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        audioVideoSwitch.setOnClickListener(this);
        commentView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        lyricView.setOnClickListener(this);
        lyricsOperateView.setOnClickListener(this);
    }

    /**
     * A "music" extra takes precedence over a "playList" extra. A play list must be non-null with
     * at least one music. Its current music then fills the cover and media area, shows the
     * play-list expand button, and keeps the screen on for format type 0. A single music follows
     * the same steps without the expand button. The play-mode icon is refreshed from ConfigStore
     * even when the intent holds nothing.
     */
    private void initData() {
        seekBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this));
        Intent intent = getIntent();
        currentMusic = (Music) intent.getSerializableExtra("music");
        // Cleared first so that a later music intent delivered through onNewIntent drops a list
        // read earlier.
        playList = null;
        if (currentMusic == null) {
            playList = (PlayList) intent.getSerializableExtra("playList");

            if (playList == null || playList.getMusics() == null || playList.getMusics().size() == 0) {
                Logger.info(TAG, "no music or playList in intent!");
            } else {
                if (playList.getCurrentMusic() != null) {
                    loadAlbumArt(playList.getCurrentMusic());
                    updateMediaView(playList.getCurrentMusic());
                    playListExpandView.setVisibility(View.VISIBLE);
                    if (playList.getCurrentMusic().getFormatType() == 0) {
                        keepScreenOn();
                    }
                }

            }

        } else {

            loadAlbumArt(currentMusic);
            updateMediaView(currentMusic);
            if (currentMusic.getFormatType() == 0) {
                keepScreenOn();
            }
        }

        updatePlayModeIcon(ConfigStore.getPlayMode(this));

    }

    /**
     * The flag stays on the window; nothing in this class clears it.
     */
    final void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Format type 0 shows the MV view and hides the album. Any other type hides the MV view and
     * shows the album only while lyrics are closed.
     */
    private void updateMediaView(Music music) {
        if (music == null) {
            Logger.error(TAG, "music is null");
            return;
        }
        if (music.getFormatType() == 0) {
            albumView.setVisibility(View.GONE);
            mvPlayerView.setVisibility(View.VISIBLE);
        } else {
            if (!lyricsShown) {
                albumView.setVisibility(View.VISIBLE);
            }
            mvPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies every per-music view update in one pass. Format type 0 gets the audio switch icon
     * and other types the mv icon; media area, cover, texts, album or MV view and lyrics follow. A
     * null music leaves all views unchanged.
     */
    private void bindMusicInfo(Music music) {
        if (music != null) {
            if (music != null && music.getFormatType() == 0) {
                audioVideoSwitch.setImageResource(DrawableIds.audio);
            } else {
                audioVideoSwitch.setImageResource(DrawableIds.mv);
            }

            updateMediaView(music);
            loadAlbumArt(music);
            showMusic(music);
            updateVideoAudioView(music);
            loadLyrics(music);
        }
    }

    /**
     * setIntent must come before initData, because initData reads getIntent(); without it the old
     * extras would be shown again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initViews();
        initData();
    }

    /**
     * startService before bindService keeps the service in the started state, so unbinding alone
     * does not end it.
     */
    public void bindPlayerService() {
        Intent intent = new Intent(this, PlayerService.class);
        startService(intent);
        serviceBound = bindService(intent, playerServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Wraps one music in a new PlayList and starts it at index 0.
     */
    private void playMusic(Music music, AbstractPlayer.OnPreparedListener listener) {
        playPlayList(new PlayList(music), 0, listener);
    }

    /**
     * The stored play mode and the start index are written into the list before it goes to the
     * service, so the list carries the current mode. playerService must be non-null. The only
     * caller path is switchAudioVideo, reached from an onClick branch that checks it. The views
     * are then filled from the list's current music.
     */
    private void playPlayList(PlayList playList, int startPosition, AbstractPlayer.OnPreparedListener listener) {
        if (playList != null) {
            playList.setPlayMode(ConfigStore.getPlayMode(this));
            playList.setPlayingIndex(startPosition);
            playerService.playListAt(playList, startPosition, listener);

            Music playing = playList.getCurrentMusic();
            showMusic(playing);
            loadAlbumArt(playing);
            prepareMedia(playing);
        }

    }

    /**
     * progress is a fraction of the track. With duration 200000 and progress 0.25, the lyrics move
     * to 50000, and a bar with max 1000 is set to 250. The time label shows the player's reported
     * position, not that computed value. A fraction below 0 or above 1 leaves the bar unchanged.
     */
    private void showProgress(float progress) {
        if (playerService != null) {
            Music music = playerService.getCurrentMusic();
            if (music != null) {
                long position = (long) ((float) music.getDuration() * progress);
                lyricView.seekForward(position);
            }

            showCurrentTime(playerService.getCurrentPosition());

            int seekTo = (int) (seekBar.getMax() * progress);
            if (seekTo >= 0 && seekTo <= seekBar.getMax()) {
                seekBar.setProgress(seekTo);
            }
        }
    }

    /**
     * With a null music it resets to the play icon and position 0 and seeks the player to 0;
     * showSeekTime and seekPlayer both use playerService, so it must be non-null. With a music it
     * fills the texts, favorite icon and duration, and only switches to the pause icon when the
     * service is playing.
     */
    public void showMusic(@Nullable Music music) {
        if (music == null) {
            playToggle.setImageResource(DrawableIds.ic_play);
            seekBar.setProgress(0);
            showSeekTime(0);
            seekPlayer(0);
        } else {
            nameView.setText(music.getDisplayName());
            artistView.setText(music.getArtist());

            // 初始化收藏状态
            favoriteToggle
                    .setImageResource(music.isFavorite() ? DrawableIds.ic_favorite_yes
                            : DrawableIds.zan);
            durationView.setText(MusicManager.formatDuration(music.getDuration()));
            if (playerService != null && playerService.isPlaying()) {
                playToggle.setImageResource(DrawableIds.ic_pause);
            }
        }
    }

    private void showCurrentTime(int current) {
        progressView.setText(MusicManager.formatDuration(current));
    }

    private void showSeekTime(int progress) {
        int currentTime = positionFromSeek(progress);
        progressView.setText(MusicManager.formatDuration(currentTime));
    }

    /**
     * Scales a bar position to the current duration. For max 1000, position 250 and duration
     * 200000 the result is 50000. The float cast prevents 250 / 1000 from truncating to 0.
     */
    private int positionFromSeek(int seekProgress) {
        return (int) (getCurrentDuration() * ((float) seekProgress / seekBar.getMax()));
    }

    /**
     * Gives 0 when there is no current music, so positionFromSeek then yields 0 for any bar
     * position.
     */
    private int getCurrentDuration() {
        Music music = playerService.getCurrentMusic();
        return music != null ? music.getDuration() : 0;
    }

    /**
     * The value goes to the service unscaled; its only caller, showMusic, passes 0.
     */
    private void seekPlayer(int progress) {
        playerService.seekTo(progress);
    }

    /**
     * Music type 1 takes a bitmap from BroadcastSender and, when one exists, posts a BlurCoverTask
     * to the background handler, so the work runs after this call returns. Other types are loaded
     * by Glide as a bitmap into a CoverBitmapTarget. That load is skipped on a low-memory device,
     * which leaves whatever cover was shown before.
     */
    private void loadAlbumArt(Music music) {
        if (music != null) {
            if (music.getMusicType() == 1) {
                Bitmap bitmap = BroadcastSender.getAlbumBitmap(music);
                if (bitmap != null) {
                    VideoLoader.getInstance().getBackgroundHandler().post(new BlurCoverTask(this, bitmap));
                }
            } else {
                boolean isInLowMemory = DeviceInfo.isLowMemory(this);
                Logger.info(TAG, "isInLowMemory:" + isInLowMemory);
                if (!DeviceInfo.isLowMemory(this)) {
                    com.bumptech.glide.Glide.with(this).load(music.getAlbum()).asBitmap().into(new CoverBitmapTarget(this));
                }
            }
        }
    }

    /**
     * A null mode falls back to PlayMode.getDefault(). A mode other than the four listed cases
     * leaves the icon unchanged.
     */
    public void updatePlayModeIcon(PlayMode playMode) {
        Logger.debug(TAG, "playMode:" + playMode);
        if (playMode == null) {
            playMode = PlayMode.getDefault();
        }
        switch (playMode) {
            case LIST:
                playModeToggle.setImageResource(DrawableIds.ic_play_mode_list);
                break;
            case LOOP:
                playModeToggle.setImageResource(DrawableIds.ic_play_mode_loop);
                break;
            case SHUFFLE:
                playModeToggle.setImageResource(DrawableIds.ic_play_mode_shuffle);
                break;
            case SINGLE:
                playModeToggle.setImageResource(DrawableIds.ic_play_mode_single);
                break;
        }
    }

    /**
     * Chooses the view by isMV rather than by format type. For non-MV music, type 0 loads the
     * cover from the album value, and other types pass BroadcastSender's bitmap to the album view
     * even when it is null.
     */
    final void updateVideoAudioView(Music music) {
        if (music != null) {
            if (music.isMV()) {
                albumView.setVisibility(View.GONE);
                mvPlayerView.setVisibility(View.VISIBLE);
            } else {
                if (!lyricsShown) {
                    albumView.setVisibility(View.VISIBLE);
                }
                if(music.getMusicType() == 0){
                    albumView.loadAlbumCover(this, music.getAlbum());
                }else {
                    Bitmap cover = BroadcastSender.getAlbumBitmap(music);
                    albumView.setAlbumBitmap(this, cover);
                }

                mvPlayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The album is set to GONE again after startRotation, so it stays hidden while lyrics are
     * open.
     */
    public void setPlayingState(boolean playing) {
        playToggle.setImageResource(playing ? DrawableIds.ic_pause : DrawableIds.ic_play);
        if (playing) {
            albumView.startRotation();
            if (lyricsShown) {
                albumView.setVisibility(View.GONE);
            }
        } else {
            albumView.pauseRotation();
        }
    }

    public void setFavoriteState(boolean favorite) {
        favoriteToggle.setImageResource(favorite ? DrawableIds.ic_favorite_yes : DrawableIds.zan);
    }

    @Override
    public void onClick(View v) {
        // The operationIcon, downloadView, audioVideoSwitch, commentView and lyricsOperateView
        // branches use playerService directly, so they run only while it is non-null.
        if (v == playToggle) {
            if (playerService != null) {
                if (playerService.isPlaying()) {
                    playerService.pause();
                } else {
                    playerService.play(playerListener);
                }
            }
        } else if (v == playModeToggle) {
            if (playerService != null) {
                // The stored mode, not the service's, is the source. Its successor is saved first,
                // then sent to the service and shown on the icon.
                PlayMode playMode = PlayMode.switchNextMode(ConfigStore.getPlayMode(this));
                ConfigStore.setPlayMode(this, playMode);
                playerService.setPlayMode(playMode);
                updatePlayModeIcon(playMode);
            }
        } else if (v == favoriteToggle) {
            if (playerService != null) {
                Music music = playerService.getCurrentMusic();
                if (music != null) {
                    // The icon is set from music.isFavorite() read after the call, so it shows
                    // whatever state MessageFactory left in the music object.
                    MessageFactory.getInstance().setFavorite(music, !music.isFavorite());
                    setFavoriteState(music.isFavorite());
                }
            }
        } else if (v == nextButton) {
            if (playerService != null) {
                playerService.playNext();
            }
        } else if (v == lastButton) {
            if (playerService != null) {
                playerService.playPrevious();
            }
        }else if(v == operationIcon && playerService != null){
            MusicPlayerMenu musicPlayerMenu = new MusicPlayerMenu();
            musicPlayerMenu.createPlayListMenu(this, playerService.getCurrentMusic(), null).showAsDropDown(operationIcon);
        }
        else if(v == playListExpandView){
            PlayListPanel playListPanel = new PlayListPanel();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playListPanelView = playListPanel.createView(playList, this);
            rootView = (ViewGroup)findViewById(ViewIds.rlRootView);//这里的ViewGroup是activity的根元素
            rootView.addView(playListPanelView, lp);
            playListPanel.setItemListener(new PlayListItemListener(this));
            playListPanel.slideIn(this);
        }else if (v == downloadView && playerService != null){
            MusicPlayerMenu musicMenu = new MusicPlayerMenu();
            PopupWindow popupWindow = musicMenu.createMusicMenu(this, playerService.getCurrentMusic(), null);
            if (popupWindow != null){
                popupWindow.showAsDropDown(downloadView);
            }
        }else if (v == audioVideoSwitch && playerService != null){
            switchAudioVideo();

        }else if (v == commentView && playerService != null){
            // The comment screen's class is looked up by name, and the current music goes under
            // the "music" extra.
            Intent intent = new Intent(this, MusicPlayerConfig.findClass("CommentActivity"));
            Bundle bundle = new Bundle();
            bundle.putSerializable("music", playerService.getCurrentMusic());
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (v == albumView){

            // Swaps the album for the lyrics layout; lyricsShown makes the other visibility
            // helpers keep the album hidden.
            lyricsLayout.setVisibility(View.VISIBLE);
            albumView.setVisibility(View.GONE);
            lyricsShown = true;
        }else if (v == lyricView){

            // Reverses the album-tap branch and shows the album again.
            lyricsLayout.setVisibility(View.GONE);
            albumView.setVisibility(View.VISIBLE);
            lyricsShown = false;
        }else if (v == lyricsOperateView && playerService != null){
            Music music = playerService.getCurrentMusic();
            PopupWindow popupWindow = new LyricsMenu().createMenu(MusicPlayActivity.this,  music);
            if (popupWindow != null){
                popupWindow.showAsDropDown(lyricsOperateView);
            }
        }
    }

    /**
     * Uses the list's current music when a list is held, otherwise currentMusic, and otherwise
     * returns. It flips format type 1 to 0 or 0 to 1 in place on that object and sets the switch
     * icon. Any other type is left unchanged but still replays. Playback then restarts from the
     * list's playing index, or from the single music wrapped in a new list, and the album or MV
     * view is refreshed.
     */
    private void switchAudioVideo(){
        Music appointedMusic = null;
        if (playList != null){
            appointedMusic = playList.getCurrentMusic();
        }else if (currentMusic != null){
            appointedMusic = currentMusic;
        } else {
            return;
        }

        Music music = appointedMusic;
        if (music != null) {
            if (music.getFormatType() == 1) {

                music.setFormatType(0);
                audioVideoSwitch.setImageResource(DrawableIds.audio);

            } else if (music.getFormatType() == 0) {

                music.setFormatType(1);
                audioVideoSwitch.setImageResource(DrawableIds.mv);
            }
            albumView.resetRotation();
            if (playList != null){
                playPlayList(playList, playList.getPlayingIndex(), playerListener);
            }else if (currentMusic != null){
                playMusic(music, playerListener);
            }

            updateVideoAudioView(music);


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below to mark the analytics session for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

/**
 * Closes the screen when the view wired to this handler is pressed.
 */
@Override
    public void back(View view) {
        finish();
    }

    /**
     * Back first closes an open play-list panel and consumes the event. Without a panel it
     * finishes and still passes the key on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            if (playListPanelView != null){
                rootView.removeView(playListPanelView);
                playListPanelView = null;
                return true;
            } else {
                finish();
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by playPlayList with the list's current music, which must be non-null. Non-MV music
     * resets the album rotation state, and MV music shows the loading indicator.
     */
    final void prepareMedia(Music music){
        if(!music.isMV()){
            albumView.resetRotationState();
        } else {
            mvPlayerView.showLoading();
        }
    }

    /**
     * Counterpart of prepareMedia: it hides the loading state of whichever view prepareMedia used
     * for this music.
     */
    final void resumeMedia(Music music){
        if(!music.isMV()){
            albumView.hideLoading();
        } else {

            mvPlayerView.hideLoading();
        }
    }

    /**
     * A null or empty URL shows the no-lyrics state. Otherwise URI.create parses it, and that call
     * throws IllegalArgumentException for a malformed string.
     */
    final void loadLyrics(Music music){
        if(music != null){
            String lyricsUrl = music.getLyricsUrl();
            if(!TextUtils.isEmpty(lyricsUrl)){
                lyricView.loadFromUri(URI.create(lyricsUrl));
            } else {
                lyricView.showNoLyrics();
            }
        }
    }


}
