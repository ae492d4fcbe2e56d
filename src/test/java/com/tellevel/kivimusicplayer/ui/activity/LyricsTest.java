package com.tellevel.kivimusicplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;
import com.tellevel.kivimusicplayer.ui.widget.LyricView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Job 6: the lyrics of the playing song, fetched from the lyrics server and moved on with the
 * player's progress; the lyrics error report.
 */
public class LyricsTest extends AppTestBase {

    @After
    public void releaseMedia() {
        server.mediaGate.countDown();
    }

    /**
     * Opens "Harbor Lights" from the home chart as a user does and returns its player screen. The
     * stand-in server holds the song's stream back, so the song stays the current one.
     */
    static MusicPlayActivity openPlayer() throws Exception {
        server.mediaGate = new CountDownLatch(1);
        com.tellevel.kivi.MainActivity main = launch().get();
        View item = PlayerScreen.findText(main.getWindow().getDecorView(), "Harbor Lights");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog cellular = (AlertDialog) ShadowDialog.getLatestDialog();
        if (cellular != null) cellular.findViewById(com.tellevel.kivi.R.id.btLogin).performClick();
        Intent next;
        do next = shadowOf(main).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(MusicPlayActivity.class.getName()));
        Application app = RuntimeEnvironment.getApplication();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
        return Robolectric.buildActivity(MusicPlayActivity.class, next).setup().get();
    }

    /** The line the lyrics view shows in its centre. */
    static String currentLine(LyricView view) {
        List<LrcEntry> entries = ReflectionHelpers.getField(view, "lrcEntries");
        int index = ReflectionHelpers.getField(view, "currentIndex2");
        return entries.isEmpty() ? null : entries.get(index).getText();
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The player reports how far the song is, as a fraction of its length. */
    static void progress(MusicPlayActivity player, long ms) {
        player.playerListener.onPlayProgress(ms / (float) player.playerService.getCurrentMusic().getDuration());
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lyricsOfThePlayingSongFollowItsProgress() throws Exception {
        final MusicPlayActivity player = openPlayer();
        final LyricView lyrics = player.findViewById(R.id.rvLyricsView);
        waitFor(() -> player.playerService != null && lyrics.hasLyrics());
        player.albumView.performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.rlLyrics).getVisibility());
        assertEquals("La la la", currentLine(lyrics));

        progress(player, 9000);
        assertEquals("hummed along the way", currentLine(lyrics));
        progress(player, 12500);
        assertEquals("la la la", currentLine(lyrics));
        // back to 5 s: the view searches again from the first line
        progress(player, 5000);
        ShadowLooper.idleMainLooper();
        assertEquals("a song without words", currentLine(lyrics));
    }

    @Test
    public void lyricsErrorReportIsSentOnlyOnConfirm() throws Exception {
        final MusicPlayActivity player = openPlayer();
        waitFor(() -> player.playerService != null);
        View menuButton = player.findViewById(R.id.rlLyricsOperate);
        // the album shows the lyrics, with their menu at the top right; the player's own menu sits apart
        player.findViewById(R.id.mavAlbumView).performClick();
        tap(menuButton, 0.5f);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.llLyricsErrorReport).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        assertNull(reportSent());

        menuButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llLyricsErrorReport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(player.getString(R.string.lyrics_error_report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reportSent(), reportSent().contains("video_id=stubsong003"));
    }

    /** The lyrics error report the analytics tracker sent, if any. */
    static String reportSent() {
        String sent = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            if (item.msg.startsWith("event:lyrics_error_report")) sent = item.msg;
        }
        return sent;
    }
}
