/*
 * Overlays a mini-player bar on the window's content frame and keeps it in step with playback, for
 * subclasses to build on. onCreate builds the bar, wires its buttons to player-service intents,
 * registers for events and fills the bar from the now-playing track; onPostCreate attaches it at
 * the bottom, hidden when nothing is playing. Events update icons, text and album art on the main
 * thread. A looping animator spins the album image; its play time and angle are stored in
 * MusicAlbumView on pause and restored on start, so the spin carries across screens. Subclasses
 * override onFloatViewShown to make room for the bar.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.player.MusicPlayerManager;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.player.state.PlayerStateMachine;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.widget.MusicAlbumView;
import com.tellevel.kivimusicplayer.ui.widget.MusicFloatView;

import java.util.ArrayList;
import java.util.List;

public class MusicShowActivity extends BaseActivity implements EventListener {

    /**
     * Static, so every subclass instance shares it; set true in updateFloatView and read by
     * adjustToMusicFloatView.
     */
    protected static boolean floatViewVisible = false;
    /**
     * Static and shared across instances; onCreate reloads it from the player manager, and events
     * replace it later.
     */
    static Music currentMusic = null;
    /**
     * Last play state taken from event 1 (0 playing, 1 paused); -1 means no event has been
     * received yet.
     */
    private static int playState = -1;

    private FrameLayout rootLayout;
    private WindowManager contentFrame;
    View floatView;
    TextView nameView;
    TextView artistView;
    private ImageView albumView;
    private ProgressBar loadingView;
    private View lastButton;
    private View nextButton;
    private View playToggleIcon;
    ImageView toggleIcon;
    private ImageView lastIcon;
    private ImageView nextIcon;

    private ObjectAnimator rotationAnimator;
    /**
     * Reset to 0 when event 20002 delivers a new track.
     */
    private long lastPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content frame inside the window's decor view.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Relies on the decor view's first child holding the content frame as its second child; a
        // different window structure would make this index or cast fail.
        ViewGroup wrapperFrame = (ViewGroup) decorView.getChildAt(0);
        rootLayout = (FrameLayout) wrapperFrame.getChildAt(1);

        // The bar's child views are looked up on the bar itself, because it is not attached to the
        // activity until onPostCreate.
        floatView = new MusicFloatView(this);
        nameView = (TextView) floatView.findViewById(R.id.text_view_name);
        artistView = (TextView) floatView.findViewById(R.id.text_view_artist);
        albumView = (ImageView) floatView.findViewById(R.id.image_view_album);
        loadingView = (ProgressBar) floatView.findViewById(R.id.pbLoading);
        lastButton = floatView.findViewById(R.id.button_play_last);
        nextButton = floatView.findViewById(R.id.button_play_next);
        playToggleIcon = floatView.findViewById(R.id.button_play_toggle);
        toggleIcon = (ImageView) floatView.findViewById(R.id.image_view_play_toggle);
        lastIcon = (ImageView) floatView.findViewById(R.id.image_view_play_last);
        nextIcon = (ImageView) floatView.findViewById(R.id.image_view_play_next);

        // Add button listener.
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button only sends an action intent to PlayerService; the bar's own icons
                // change only when the matching events reach onEvent.
                Intent intent = new Intent(MusicShowActivity.this, PlayerService.class);
                intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_LAST");
                startService(intent);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicShowActivity.this, PlayerService.class);
                intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_NEXT");
                startService(intent);
            }
        });
        playToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicShowActivity.this, PlayerService.class);
                intent.setAction("com.tellevel.kivimusicplayer.ACTION.PLAY_TOGGLE");
                startService(intent);
            }
        });
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentMusic.isMV()) {
                    List<Pair<View, String>> animationSharedViews = new ArrayList<Pair<View, String>>();
                    animationSharedViews.add(Pair.create(toggleIcon, "share_play_toggle"));
                    animationSharedViews.add(Pair.create(nextIcon, "share_play_next"));
                    animationSharedViews.add(Pair.create(lastIcon, "share_play_last"));
                    animationSharedViews.add(Pair.create(nameView, "share_name"));
                    animationSharedViews.add(Pair.create(artistView, "share_artist"));
                    MusicPlayActivity.startWithMusic(MusicShowActivity.this, (Music) null);

                } else {
                    // Play MV.
                    MusicPlayActivity.startWithMusic(MusicShowActivity.this, (Music) null);
                }
                // Pausing before leaving means the following onPause stores a still play time and
                // angle for the next screen to pick up.
                pauseRotation();
            }
        });
        // Must run after albumView is set above, since the animator targets it.
        initRotationAnimator();

        EventDispatcher.getInstance().addListener(this);
        // Pulls the now-playing track so a fresh screen shows the bar without waiting for an
        // event.
        currentMusic = MusicPlayerManager.getNowPlaying();
        refreshFloatView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentMusic != null) {
            // Restores the angle saved by the previous screen's onPause, so the disc does not jump
            // back to zero.
            albumView.setRotation(MusicAlbumView.getCurrentRotation());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Update play state.
        if (currentMusic != null) {
            // State ids 2 and 3 show the paused look and 4 the playing look; any other id leaves
            // the bar as it is.
            switch (PlayerStateMachine.getInstance().getStateId()) {
                case 2:
                case 3:
                    showPausedState();
                    break;
                case 4:
                    showPlayingState();
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves play time and angle into MusicAlbumView statics, which onStart and startRotation
        // read back.
        MusicAlbumView.setCurrentAnimationValue(rotationAnimator.getCurrentPlayTime());
        MusicAlbumView.setCurrentRotation(albumView.getRotation());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Added only now, after the subclass onCreate has run setContentView, so the bar sits
        // above the subclass layout at the bottom edge.
        rootLayout.addView(floatView, layoutParams);
        if (currentMusic == null) {
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);
            // Gives subclasses the chance to pad their content so the bar does not cover it.
            onFloatViewShown();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // setFlags replaces any flags the caller set with no-animation alone, for every activity
        // launched from these screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources turn off the exit transition, matching the no-animation launch.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        albumView.clearAnimation();
        // Cancelling stops the infinite animator from updating the album view after the activity
        // is gone.
        rotationAnimator.cancel();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onEvent(int eventId, long arg1, long arg2, Object data) {
        switch (eventId) {
            case 1:
                // Play state changed: 0 playing, 1 paused.
                playState = (int) arg1;
                // Views are changed only inside the main-handler post, so the dispatching thread
                // does not matter.
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (arg1 == 0L) {
                            toggleIcon.setImageResource(R.drawable.ic_pause);
                            resumeRotation();
                        } else if (arg1 == 1L) {
                            toggleIcon.setImageResource(R.drawable.ic_play);
                            pauseRotation();
                        }
                        // The loading spinner that showPausedState shows is hidden on any
                        // play-state event, including values other than 0 and 1.
                        loadingView.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case 20002:
                // The new track arrives in data; the bar updates and the stored position resets to
                // 0.
                currentMusic = (Music) data;
                updateFloatView(currentMusic);
                lastPosition = 0;
                break;
            case 20003:
                currentMusic = (Music) data;
                updateFloatView(currentMusic);
                // Like 20002, but also forces the paused look, which shows the loading spinner
                // until the next play-state event.
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        showPausedState();
                    }

                });
                break;
            default:
                return false;
        }
        // Both paths return false, so no event is marked consumed and subclasses always go on to
        // their own handling.
        return false;
    }

    /**
     * Posts to the main thread; a null track leaves the bar and its visibility unchanged.
     */
    private void updateFloatView(final Music music) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (music != null) {
                    floatView.setVisibility(View.VISIBLE);
                    floatViewVisible = true;
                    onFloatViewShown();
                    nameView.setText(music.getDisplayName());
                    artistView.setText(music.getArtist());
                    loadAlbumArt();
                }
            }
        });
    }

    /**
     * Adds 70 dp of bottom padding and keeps the other three paddings, but only once the bar has
     * been shown; otherwise the padding is left untouched.
     */
    public void adjustToMusicFloatView(View panelItemsView) {
        if (floatViewVisible) {
            panelItemsView.setPadding(panelItemsView.getPaddingLeft(),
                    panelItemsView.getPaddingTop(), panelItemsView.getPaddingRight(),
                    DeviceInfo.dpToPx(this, 70.0F));
        }
    }

    /**
     * Hook called whenever the bar is made visible, from onPostCreate and from each non-null
     * updateFloatView.
     */
    protected void onFloatViewShown() {

    }

    private void initRotationAnimator() {
        // One full turn per 15 s, linear and restarting forever, so the disc turns at a steady
        // 360/15 = 24 degrees per second.
        rotationAnimator = ObjectAnimator.ofFloat(albumView, "rotation", 0f, 360f);
        rotationAnimator.setDuration(15000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    protected void startRotation() {
        // Cancel then start resets the animator, and the saved play time is applied after start so
        // the restart does not override it; for example, a saved 7500 ms puts the disc at 180
        // degrees.
        rotationAnimator.cancel();
        rotationAnimator.start();
        rotationAnimator.setCurrentPlayTime(MusicAlbumView.getCurrentAnimationValue());
    }

    protected void stopRotation() {
        rotationAnimator.cancel();
    }

    protected void resumeRotation() {
        // Continues from the paused spot if pause was called; otherwise it starts from zero, as
        // after stopRotation cancelled it.
        if (rotationAnimator.isPaused()) {
            rotationAnimator.resume();
        } else {
            rotationAnimator.start();
        }
    }

    protected void pauseRotation() {
        rotationAnimator.pause();
    }

    private void loadAlbumArt() {
        if (currentMusic != null) {
            // Album loading is handed to the track object.
            currentMusic.loadAlbum(albumView, this);
        }
    }

    /**
     * Unlike updateFloatView, runs synchronously and neither sets floatViewVisible nor calls
     * onFloatViewShown.
     */
    private void refreshFloatView() {
        if (currentMusic != null) {
            floatView.setVisibility(View.VISIBLE);
            nameView.setText(currentMusic.getDisplayName());
            artistView.setText(currentMusic.getArtist());
            loadAlbumArt();
        }
    }

    private void showPlayingState() {
        toggleIcon.setImageResource(R.drawable.ic_pause);
        startRotation();
    }

    private void showPausedState() {
        // The paused look also shows the loading spinner, which the next play-state event hides
        // again.
        loadingView.setVisibility(View.VISIBLE);
        toggleIcon.setImageResource(R.drawable.ic_play);
        // Cancels rather than pauses, so a later resumeRotation starts the disc from zero.
        stopRotation();

    }
}
