/*
 * Tests playback that goes on away from the player screen: the foreground notification's buttons,
 * lock-screen controls opened when the screen goes off, headset-button presses, a ringing call and
 * the play-mode button. playSong starts a song through PlayerScreen and returns the service that
 * plays it. Robolectric only records intents sent to a service, so deliver feeds each queued
 * intent to onStartCommand. Every click on the notification or lock screen is therefore followed
 * by deliver before the service is checked. notification inflates the service's last foreground
 * notification into a host activity so its buttons can be read and clicked.
 */
package com.tellevel.kivimusicplayer.player;

import static com.tellevel.kivimusicplayer.ui.activity.PlayerScreen.icon;
import static com.tellevel.kivimusicplayer.ui.activity.PlayerScreen.playing;
import static com.tellevel.kivimusicplayer.ui.activity.PlayerScreen.text;
import static com.tellevel.kivimusicplayer.ui.activity.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.PlayMode;
import com.tellevel.kivimusicplayer.settings.PlayerConfig;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.activity.PlayerScreen;
import com.tellevel.kivimusicplayer.ui.activity.ScreenLockControlActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 9: the song playing on while the player screen is away, driven from the notification, the
 * lock screen and the headset button.
 */
@Config(shadows = PlayerScreen.HeldAudio.class)
public class BackgroundPlaybackTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by playSong; the tests click its on-screen buttons and read its play mode.
     */
    private MusicPlayActivity player;

    @After
    public void close() {
        PlayerScreen.close();
    }

    private PlayerService playSong(String title) throws Exception {
        player = PlayerScreen.play(PlayerScreen.chooseOnCellular(title));
        // Waits until the service itself reports the chosen title, then idles the main looper so
        // work posted for the new song, such as the notification, is done before the test reads
        // it.
        waitFor(() -> playing() && PlayerScreen.service.get().getCurrentMusic().getDisplayName().equals(title));
        ShadowLooper.idleMainLooper();
        return PlayerScreen.service.get();
    }

    /** The service's notification as the status bar shows it, in {@code host}'s window. */
    private View notification(PlayerService service, Activity host) {
        // Inflating the RemoteViews gives real views, so a click on a button starts whatever
        // intent that button was given, and deliver hands it to the service.
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(host, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; each call inflates a new copy,
        // so the tests call again after every change to read the current notification.
        host.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        return view;
    }

    /** Hands the service what was sent to it, as the system does. */
    private void deliver(PlayerService service) {
        // Every queued intent is handed over with flags 0 and start id 1, then the looper is idled
        // so the service's posted work runs.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(sent, 0, 1);
        }
        ShadowLooper.idleMainLooper();
    }

    private boolean current(PlayerService service, String title) {
        // True only while playing and on the named song, so waiting on it also waits out the
        // switch between songs.
        return playing() && service.getCurrentMusic().getDisplayName().equals(title);
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsDriveThePlayer() throws Exception {
        PlayerService service = playSong("Harbor Lights");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = notification(service, host);
        assertEquals("Harbor Lights", text(bar, R.id.text_view_name));
        assertEquals("North Harbor", text(bar, R.id.text_view_artist));
        // While a song plays, the toggle shows the pause icon.
        assertEquals(R.drawable.ic_pause, icon(bar, R.id.image_view_play_toggle));

        bar.findViewById(R.id.button_play_next).performClick();
        deliver(service);
        waitFor(() -> current(service, "Bright Side Street"));
        assertEquals("Bright Side Street", text(notification(service, host), R.id.text_view_name));

        notification(service, host).findViewById(R.id.button_play_last).performClick();
        deliver(service);
        waitFor(() -> current(service, "Harbor Lights"));

        notification(service, host).findViewById(R.id.button_play_toggle).performClick();
        deliver(service);
        assertFalse(service.isPlaying());
        // After the pause, the rebuilt notification's toggle shows the play icon.
        assertEquals(R.drawable.ic_play, icon(notification(service, host), R.id.image_view_play_toggle));

        notification(service, host).findViewById(R.id.button_close).performClick();
        deliver(service);
        assertTrue(shadowOf(service).isForegroundStopped());
        // Close takes the service out of the foreground and leaves no notification posted.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void lockScreenControlsOpenWhenTheScreenGoesOffWhilePlaying() throws Exception {
        PlayerService service = playSong("Harbor Lights");
        player.findViewById(R.id.button_play_toggle).performClick();
        // Drains the activities started so far, so the check below sees only what the screen-off
        // broadcast opens.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // A paused player opens no lock-screen controls when the screen goes off.
        assertNull("nothing to control while paused", shadowOf(app).getNextStartedActivity());

        player.findViewById(R.id.button_play_toggle).performClick();
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockControlActivity.class.getName(), opened.getComponent().getClassName());
        // The lock screen is built from the intent the service sent, so it gets the same extras.
        Activity lock = Robolectric.buildActivity(ScreenLockControlActivity.class, opened).setup().get();
        assertEquals("Harbor Lights", text(lock.getWindow().getDecorView(), R.id.tvMusicName));
        assertEquals("North Harbor", text(lock.getWindow().getDecorView(), R.id.tvArtist));

        lock.findViewById(R.id.button_play_next).performClick();
        deliver(service);
        // Both the service and the open lock screen must show the next song, so the lock screen
        // follows the player's changes.
        waitFor(() -> current(service, "Bright Side Street")
                && text(lock.getWindow().getDecorView(), R.id.tvMusicName).equals("Bright Side Street"));
        lock.findViewById(R.id.button_play_toggle).performClick();
        deliver(service);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play, icon(lock.getWindow().getDecorView(), R.id.button_play_toggle));

        PlayerScreen.close();
        // After close, no receiver for ACTION_SCREEN_OFF is left registered.
        assertTrue("the destroyed service leaves no receiver behind",
                shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    private void pressHeadset(int times) throws InterruptedException {
        // Each press is a key-down and a key-up, so 3 presses send 6 broadcasts, alternating down
        // and up.
        for (int i = 0; i < times * 2; i++) {
            Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON);
            press.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_HEADSETHOOK));
            app.sendBroadcast(press);
        }
        ShadowLooper.idleMainLooper();
        // The 1.5 s real wait after the last press comes before deliver; the test below expects
        // one press to toggle, two to skip forward and three to go back.
        Thread.sleep(1500);
    }

    @Test
    public void headsetButtonTogglesSkipsAndGoesBackAndACallPauses() throws Exception {
        PlayerService service = playSong("Harbor Lights");
        pressHeadset(1);
        deliver(service);
        assertFalse(service.isPlaying());
        pressHeadset(2);
        deliver(service);
        waitFor(() -> current(service, "Bright Side Street"));
        pressHeadset(3);
        deliver(service);
        waitFor(() -> current(service, "Harbor Lights"));

        // A ringing call pauses the player with no deliver step, so the service handles the
        // phone-state broadcast itself.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertFalse(service.isPlaying());
    }

    @Test
    public void playModeButtonChoosesTheSongThatFollows() throws Exception {
        PlayerService service = playSong("Harbor Lights");
        View screen = player.getWindow().getDecorView();
        View modeButton = screen.findViewById(R.id.button_play_mode_toggle);
        List<Object> completions = new ArrayList<>();
        EventListener completed = (code, a, b, music) -> {
            // Collects the data of event 20002 when a song completes; a null entry marks a
            // completion with no song to follow.
            if (code == 20002) completions.add(music);
            return false;
        };
        EventDispatcher.getInstance().addListener(completed);
        try {
            // The first mode is loop, and finishing the song there moves on to index 1.
            assertEquals(R.drawable.ic_play_mode_loop, icon(screen, R.id.button_play_mode_toggle));
            assertEquals(1, PlayerScreen.finishSong());

            modeButton.performClick();
            assertEquals(R.drawable.ic_play_mode_list, icon(screen, R.id.button_play_mode_toggle));
            // In list mode two skips go from index 1 to the last song, index 3.
            screen.findViewById(R.id.button_play_next).performClick();
            waitFor(() -> current(service, "Summer Static"));
            screen.findViewById(R.id.button_play_next).performClick();
            waitFor(() -> current(service, "Morning Over Glass"));
            completions.clear();
            PlayerScreen.letGo();
            // With the listener cleared first, only this song's completion is waited on; it ends
            // the list with a null next song.
            waitFor(() -> completions.contains(null));
            assertEquals("the list ends with its last song", 3, service.getPlayer().getPlayList().getPlayingIndex());

            modeButton.performClick();
            assertEquals(R.drawable.ic_play_mode_shuffle, icon(screen, R.id.button_play_mode_toggle));
            screen.findViewById(R.id.button_play_next).performClick();
            // In shuffle mode a skip lands on an index other than 3, and a finished song moves to
            // an index other than the one playing.
            waitFor(() -> playing() && service.getPlayer().getPlayList().getPlayingIndex() != 3);
            int shuffled = service.getPlayer().getPlayList().getPlayingIndex();
            assertNotEquals(shuffled, PlayerScreen.finishSong());

            modeButton.performClick();
            assertEquals(R.drawable.ic_play_mode_single, icon(screen, R.id.button_play_mode_toggle));
            int single = service.getPlayer().getPlayList().getPlayingIndex();
            // Single mode replays the same index, and the mode is stored in PlayerConfig.
            assertEquals(single, PlayerScreen.finishSong());
            assertEquals(PlayMode.SINGLE, PlayerConfig.getPlayMode(player));
        } finally {
            // The dispatcher is shared across tests, so the listener is removed even when an
            // assertion fails.
            EventDispatcher.getInstance().removeListener(completed);
        }
    }
}
