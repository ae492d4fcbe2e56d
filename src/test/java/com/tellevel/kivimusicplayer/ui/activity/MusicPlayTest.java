/*
 * Plays a home-chart song online the way a user reaches it, then checks the player screen and its
 * controls, a failed extraction, the extractor's audio rows and the cellular prompt. PlayerScreen
 * opens the song through the home screen and binds the service, and its HeldAudio shadow keeps
 * each started track at position zero. After each test, the stream server is pointed back at the
 * test server and what the player left running is shut down.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import static com.tellevel.kivimusicplayer.ui.activity.PlayerScreen.icon;
import static com.tellevel.kivimusicplayer.ui.activity.PlayerScreen.text;
import static com.tellevel.kivimusicplayer.ui.activity.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.tellevel.extractor.youtubeextractor.ExtractedStream;
import com.tellevel.extractor.youtubeextractor.YoutubeExtractListener;
import com.tellevel.extractor.youtubeextractor.savemedia.SavemediaExtractor;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.player.state.states.PlayerState;
import com.tellevel.kivimusicplayer.pojo.Music;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a song of the home chart played online, from its stream URL to the player screen. */
@Config(shadows = PlayerScreen.HeldAudio.class)
public class MusicPlayTest extends AppTestBase {

    @After
    public void close() {
        // The failure test points this property elsewhere, and later tests would extract from that
        // address if it were not restored.
        System.setProperty("kivi.server", "http://127.0.0.1:" + server.getPort());
        // the choice is written to storage in the background: set it back for the next test
        AppSettings.setUseMobileNetwork(RuntimeEnvironment.getApplication(), false);
        // Stops holding audio, cancels pending stream work, releases and destroys the service and
        // clears the player manager singleton, so no playback carries into the next test.
        PlayerScreen.close();
    }

    @Test
    public void chartSongPlaysWithTitleProgressAndControls() throws Exception {
        // Confirms the cellular dialog, then builds the service, registers its binder for the
        // activity's bind call and sets up the player screen.
        MusicPlayActivity player = PlayerScreen.play(PlayerScreen.chooseOnCellular("Harbor Lights"));
        View screen = player.getWindow().getDecorView();
        waitFor(PlayerScreen::playing);
        PlayerService service = PlayerScreen.service.get();
        Music song = service.getCurrentMusic();
        // The playing song's path comes from the extracted stream URL, which carries the song's id
        // under the media host.
        assertTrue(song.getFullPath(), song.getFullPath().contains("/media.example/" + song.getMusicId() + "/"));
        assertTrue(service.isPlaying());
        // Waits for the track to start before reading the screen; HeldAudio then reports head
        // position zero, which is why the progress reads 00:00.
        waitFor(() -> PlayerScreen.HeldAudio.started != null);
        assertEquals("Harbor Lights", text(screen, R.id.text_view_name));
        assertEquals("North Harbor", text(screen, R.id.text_view_artist));
        assertEquals("00:00", text(screen, R.id.text_view_progress));
        assertEquals("00:01", text(screen, R.id.text_view_duration));
        assertEquals(R.drawable.ic_pause, icon(screen, R.id.button_play_toggle));

        screen.findViewById(R.id.button_play_toggle).performClick();
        // The click's screen updates are posted to the main looper, so the looper is run before
        // the icon is read.
        ShadowLooper.idleMainLooper();
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play, icon(screen, R.id.button_play_toggle));
        screen.findViewById(R.id.button_play_toggle).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(service.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(screen, R.id.button_play_toggle));

        // The title changes as soon as next is clicked, but the artist is read only after the new
        // song reaches the playing state.
        screen.findViewById(R.id.button_play_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Bright Side Street", text(screen, R.id.text_view_name));
        waitFor(() -> PlayerScreen.playing() && service.getCurrentMusic().getDisplayName().equals("Bright Side Street"));
        assertEquals("Sunny Park", text(screen, R.id.text_view_artist));

        screen.findViewById(R.id.button_play_last).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Harbor Lights", text(screen, R.id.text_view_name));
        waitFor(() -> PlayerScreen.playing() && service.getCurrentMusic().getDisplayName().equals("Harbor Lights"));
    }

    @Test
    public void streamThatCannotBeExtractedShowsTheFailure() throws Exception {
        // The intent is taken before the property changes, so only the extraction started by the
        // player screen sees the other address.
        android.content.Intent intent = PlayerScreen.chooseOnCellular("Harbor Lights");
        System.setProperty("kivi.server", "http://127.0.0.1:1");
        MusicPlayActivity player = PlayerScreen.play(intent);
        String failure = player.getString(R.string.pretreat_fail);
        // The failure arrives as a toast from background work, and idling afterwards lets the
        // album view's message catch up. The player stays idle.
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertEquals(failure, text(player.albumView, R.id.tvMsg));
        assertFalse(PlayerScreen.service.get().isPlaying());
        assertEquals(PlayerState.StateId.IDLE, PlayerScreen.service.get().getPlayer().getStateMonitor().getStateId());
    }

    @Test
    public void savemediaAudioRowsGoToItagsByBitrate() throws Exception {
        // A one-slot array lets the anonymous listener hand its result to the waiting loop; a
        // failed extraction leaves the slot null, so waitFor's final assertion fails.
        android.util.SparseArray<?>[] found = new android.util.SparseArray<?>[1];
        new SavemediaExtractor().startExtract("stubsong001", new YoutubeExtractListener() {
            public void onExtractFailed(String message, int exceptionCode) {
            }

            public void onUrisExtracted(String videoId, String title, android.util.SparseArray<ExtractedStream> links) {
                found[0] = links;
            }
        });
        waitFor(() -> found[0] != null);
        // the page's audio rows: 160k opus (the file of itag 251) and 128k m4a (of itag 140)
        assertTrue(((ExtractedStream) found[0].get(250)).getUrl().contains("/251.wav"));
        assertTrue(((ExtractedStream) found[0].get(249)).getUrl().contains("/140.wav"));
    }

    /**
     * The tips dialog shows on each choice until its do-not-show box is ticked before confirming,
     * and after that a choice opens the player with no dialog.
     */
    @Test
    public void cellularTipsAskBeforeStreamingUntilToldNotTo() throws Exception {
        MainActivity main = launch().get();
        // Null because the dialog holds the choice back; cancelling starts nothing, so the next
        // choice asks again.
        assertNull(PlayerScreen.choose(main, "Bright Side Street"));
        ShadowDialog.getLatestDialog().findViewById(com.tellevel.kivi.R.id.btCancel).performClick();
        assertNull(PlayerScreen.choose(main, "Bright Side Street"));
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(com.tellevel.kivi.R.id.cbDonotShowAgain).performClick();
        tips.findViewById(com.tellevel.kivi.R.id.btLogin).performClick();
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clearing the shadow's latest dialog lets the final null check prove that no new dialog
        // appeared.
        ShadowDialog.reset();
        assertEquals(MusicPlayActivity.class.getName(), PlayerScreen.choose(main, "Bright Side Street").getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
