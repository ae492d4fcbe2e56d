package com.tellevel.kivimusicplayer.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioTrack;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivimusicplayer.media.MusicStreamPretreater;
import com.tellevel.kivimusicplayer.player.MusicPlayerManager;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.player.state.states.PlayerState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The player as a user reaches it: a song of the home chart opened on the player screen, with the
 * player service bound as the system binds it. The host's audio output takes a song in no time,
 * so {@link HeldAudio} keeps each new song at its start until the test lets it go on.
 */
public class PlayerScreen {

    public static ServiceController<PlayerService> service;

    /**
     * Audio output that takes a quarter second of each track ahead and plays none of it, until
     * {@link #letGo()} lets the track play on to its end.
     */
    @Implements(AudioTrack.class)
    public static class HeldAudio extends ShadowAudioTrack {
        static volatile boolean holding;
        static volatile AudioTrack started;
        static final Set<AudioTrack> letGo = ConcurrentHashMap.newKeySet();
        @RealObject AudioTrack track;
        private int taken;

        private int room(int size) {
            if (!holding || letGo.contains(track)) return size;
            int n = Math.max(0, Math.min(size, 4000 - taken));
            taken += n;
            return n;
        }

        @Implementation
        @Override
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
            return super.native_write_native_bytes(data, position, room(size), format, blocking);
        }

        @Implementation
        @Override
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return super.native_write_byte(data, offset, room(size), format, blocking);
        }

        @Implementation
        @Override
        protected void play() {
            super.play();
            started = track;
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            return holding && !letGo.contains(track) ? 0 : super.getPlaybackHeadPosition();
        }
    }

    /** Clicks the chart song titled {@code title} on the home screen; returns the screen it opens. */
    public static Intent choose(MainActivity main, String title) {
        while (shadowOf(main).getNextStartedActivity() != null) { }
        View item = findText(main.getWindow().getDecorView(), title);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the chart song {@code title} from the home screen, through the cellular tips. */
    public static Intent chooseOnCellular(String title) {
        ReflectionHelpers.setStaticField(MusicPlayerManager.class, "instance", null);
        HeldAudio.holding = true;
        HeldAudio.started = null;
        HeldAudio.letGo.clear();
        MainActivity main = AppTestBase.launch().get();
        assertNull(choose(main, title));
        Dialog cellular = ShadowDialog.getLatestDialog();
        cellular.findViewById(com.tellevel.kivi.R.id.btLogin).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The player screen of {@code intent}, bound to the player service as the system binds it. */
    public static MusicPlayActivity play(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.get().onBind(intent));
        return Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
    }

    /** Lets the song that plays go on to its end. */
    public static void letGo() throws Exception {
        waitFor(() -> HeldAudio.started != null && !HeldAudio.letGo.contains(HeldAudio.started));
        HeldAudio.letGo.add(HeldAudio.started);
    }

    /** Lets the playing song end and waits for the song the player starts next; returns its place. */
    public static int finishSong() throws Exception {
        letGo();
        AudioTrack ended = HeldAudio.started;
        waitFor(() -> playing() && HeldAudio.started != ended);
        return service.get().getPlayer().getPlayList().getPlayingIndex();
    }

    /** Stops what the test left playing, so nothing of it goes on in the next test. */
    public static void close() {
        HeldAudio.holding = false;
        MusicStreamPretreater.getInstance(1).cancelAll();
        if (service != null) {
            service.get().getPlayer().getMediaPlayer().release();
            service.destroy();
            service = null;
        }
        ReflectionHelpers.setStaticField(MusicPlayerManager.class, "instance", null);
    }

    public static boolean playing() {
        return service.get().getPlayer().getStateMonitor().getStateId() == PlayerState.StateId.PLAYING;
    }

    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
