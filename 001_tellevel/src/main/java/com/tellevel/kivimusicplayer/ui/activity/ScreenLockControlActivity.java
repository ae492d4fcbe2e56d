/*
 * Lock-screen player controls for a track passed as a serializable "music" extra. Window flags set
 * on attach let the screen appear over the keyguard in fullscreen, and swipe-back uses the left
 * edge. Buttons send actions to PlayerService; the favorite button asks MusicManager to flip the
 * flag, then refreshes the icon from MusicManager.isMusicLocal. Play-state and track-change events
 * refresh the toggle icon and track info through a main-thread handler. A tip panel stays hidden
 * once its button has stored a flag in shared preferences.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.ui.activity.swipeback.SwipeBackActivity;
import com.tellevel.heroescapelib.ui.activity.swipeback.SwipeBackLayout;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.playlist.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenLockControlActivity extends SwipeBackActivity implements View.OnClickListener,
        EventListener {

    private static final String TAG = ScreenLockControlActivity.class.getSimpleName();

    private TextView timeView;
    private TextView dateView;
    private TextView titleView;
    private TextView artistView;
    private ImageView backgroundView;

    private ImageView playModeButton;
    private ImageView playToggleButton;
    private ImageView favoriteButton;
    private ImageView nextButton;
    private ImageView lastButton;

    private View tipsLayout;
    private View gotItButton;

    /**
     * Created at construction on the main thread, so posts from callbacks and events run their UI
     * updates there.
     */
    private Handler handler = new Handler();

    /**
     * Current track; replaced on event 20002, and null if the launch carried no "music" extra.
     */
    private Music music;

    public static void start(Context context, Music music) {
        Intent intent = new Intent(context, ScreenLockControlActivity.class);
        // NEW_TASK lets this start from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen_lock_control);

        timeView = (TextView) findViewById(R.id.tvTime);
        dateView = (TextView) findViewById(R.id.tvDate);
        titleView = (TextView) findViewById(R.id.tvMusicName);
        artistView = (TextView) findViewById(R.id.tvArtist);
        backgroundView = (ImageView) findViewById(R.id.ivPlayBg);
        tipsLayout = findViewById(R.id.llCloseScreenLockTips);
        gotItButton = findViewById(R.id.tvGotIt);

        // The tip stays visible until its dismissal flag is stored; INVISIBLE keeps its space in
        // the layout.
        tipsLayout.setVisibility(isTipsDismissed() ? View.INVISIBLE : View.VISIBLE);
        gotItButton.setOnClickListener(this);

        playModeButton = (ImageView) findViewById(R.id.button_play_mode_toggle);
        playModeButton.setOnClickListener(this);

        playToggleButton = (ImageView) findViewById(R.id.button_play_toggle);
        playToggleButton.setOnClickListener(this);

        favoriteButton = (ImageView) findViewById(R.id.button_favorite_toggle);
        favoriteButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.button_play_next);
        nextButton.setOnClickListener(this);

        lastButton = (ImageView) findViewById(R.id.button_play_last);
        lastButton.setOnClickListener(this);

        // Read after all views exist, since refreshMusicInfo writes into them.
        music = (Music) (getIntent().getSerializableExtra("music"));
        refreshMusicInfo();
        EventDispatcher.getInstance().addListener(this);

        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
    }

    private void refreshMusicInfo() {
        if (music != null) {
            titleView.setText(music.getDisplayName());
            artistView.setText(music.getArtist());
            music.loadAlbum(backgroundView, this,
                    R.drawable.music_play_default_bg);

            // The favorite icon is refreshed asynchronously through MusicManager.
            refreshFavorite(music);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Time and date are set once per resume; nothing here updates them while the screen stays
        // open. "HH:mm" gives a 24-hour clock, and "dd/MM E" gives day, month and short weekday
        // name.
        Date date = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        timeView.setText(formatter.format(date));

        formatter = new SimpleDateFormat("dd/MM E");
        dateView.setText(formatter.format(date));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventDispatcher.getInstance().removeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        // Mask and value are the same, so all three flags are switched on: dismiss the keyguard,
        // show over a locked screen, and go fullscreen.
        window.setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity against the stored fields, so every clickable view here
        // must be one of them.
        if (view == playToggleButton) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_TOGGLE");
            startService(intent);
        } else if (view == lastButton) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_LAST");
            startService(intent);
        } else if (view == nextButton) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_NEXT");
            startService(intent);
        } else if (view == playModeButton) {
            // The play mode button has no action on this screen.
        } else if (view == favoriteButton) {
            if (music != null) {
                // Requests the opposite of the track's current flag; the icon changes only after
                // success delivers true.
                MusicManager.getInstance().setFavorite(music, !music.isFavorite(),
                        new Callback() {
                            @Override
                            public void onSuccess(Object data, String... extras) {
                                handleFavoriteToggle((Boolean) data, extras);
                            }

                            @Override
                            public void onFailure(String message, int code) {
                            }

                            public void handleFavoriteToggle(Boolean data, String... extras) {
                                // data is unboxed, so success must deliver a non-null Boolean.
                                if (data) {
                                    refreshFavorite(music);
                                }
                            }

                        });
            }
        } else if (view == gotItButton) {
            // Stores the dismissal flag and hides the tip.
            createLayout();
        }
    }

    public void refreshFavorite(final Music music) {
        // Logs and returns on null, so the callback never runs without a track.
        if (music == null) {
            Logger.error(TAG, "music is null");
            return;
        }

        // The icon state comes from isMusicLocal's Boolean result, which also overwrites the
        // track's favorite flag.
        MusicManager.getInstance().isMusicLocal(music, new Callback() {
            @Override
            public void onSuccess(Object data, String... extras) {
                handleFavorite((Boolean) data, extras);
            }

            @Override
            public void onFailure(String message, int code) {

            }

            public void handleFavorite(final Boolean favorite, final String... extras) {
                music.setFavorite(favorite);
                // The icon change is posted to the main thread; true shows the favorite drawable,
                // false the other one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        favoriteButton.setImageResource(favorite ? R.drawable.ic_favorite_yes
                                : R.drawable.zan);
                        music.setFavorite(favorite);
                    }
                });
            }
        });
    }

    @Override
    public boolean onEvent(int eventId, long arg1, long arg2, Object data) {
        // Same state codes as the mini-player: 0 sets the pause icon, 1 the play icon, and other
        // values change nothing.
        if (1 == eventId) {
            final int state = (int) arg1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == 0) {
                        playToggleButton.setImageResource(R.drawable.ic_pause);
                    } else if (state == 1) {
                        playToggleButton.setImageResource(R.drawable.ic_play);
                    }
                }
            });
        }

        // The field is replaced right away, but the views, including the favorite icon, update on
        // the main thread.
        if (20002 == eventId) {
            music = (Music) data;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshMusicInfo();
                }
            });
        }

        // Returns false for every event, never consuming it.
        return false;
    }

    private boolean isTipsDismissed() {
        // A missing key reads as false, so the tip shows until it is dismissed.
        return getSharedPreferences("user_tips", Context.MODE_PRIVATE).getBoolean(
                "close_screen_tips", false);
    }

    public void createLayout() {
        // apply updates the in-memory value immediately and writes to disk later, so
        // isTipsDismissed on the next create reads true.
        getSharedPreferences("user_tips", Context.MODE_PRIVATE).edit()
                .putBoolean("close_screen_tips", true).apply();
        tipsLayout.setVisibility(View.INVISIBLE);
    }
}
