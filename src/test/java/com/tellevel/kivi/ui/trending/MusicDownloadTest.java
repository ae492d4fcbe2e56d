/*
 * Downloads a song and a music video from the more menu of a chart entry, and a song from the
 * player's download menu, against the local test host. Each test picks the single quality offered,
 * waits for the finished task and checks the folder its file lands in. The chart tests then look
 * for it on the downloads page and in the music library. The audio test reopens the song in the
 * player to see its audio item disabled. Player tests call PlayerScreen.close in a finally block,
 * so it runs whether or not an assertion fails.
 */
package com.tellevel.kivi.ui.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.activity.DownloadChooseActivity;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.activity.PlayerScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Job 1: a song or a music video downloaded from the "more" menu of a chart's song. */
public class MusicDownloadTest extends AppTestBase {

    @Test
    public void songChosenInChartMenuIsDownloadedIntoDownloadsAndLibrary() throws Exception {
        DownloadHost host = new DownloadHost(100000);
        MainActivity main = launch().get();
        String title = DownloadHost.title(main, 0);
        // The music page is opened and left before the download, so the library checked at the end
        // is one already created.
        main.findViewById(R.id.llLeftMenuMusic).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.llLeftMenuHome).performClick();

        Dialog dialog = host.choose(main, 0, R.id.llDownloadAudio);
        ViewGroup qualities = dialog.findViewById(R.id.llContainer);
        // Only one quality is offered for this song: high quality audio.
        assertEquals(Collections.singletonList(main.getString(R.string.high_quality_audio)), DownloadHost.texts(qualities));
        qualities.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        List<String> notification = host.notification();
        // The title and 0/1 are in the notification right after the choice, before any bytes are
        // checked.
        assertTrue(notification.toString(), notification.contains(title) && notification.contains("0/1"));

        List<DownloadTask2> finished = DownloadTaskManager2.DEFAULT.getFinishedTasks2();
        assertTrue(DownloadHost.waitFor(() -> finished.size() == 1));
        DownloadTask2 task = finished.get(0);
        File song = new File(task.getFilePath());
        assertEquals(StorageDirs.getAlbumAudioDir(), song.getParent());
        // The file on disk must be non-empty and exactly the task's total byte count.
        assertTrue(song.length() > 0 && song.length() == task.getTotalBytes());
        // The cover sits beside the song. Its name is the file name, title, singer and duration
        // joined by "^~^".
        File cover = new File(song.getParent(), task.getFileName() + "^~^" + title + "^~^" + task.getExtra("singerName") + "^~^" + task.getExtra("duration"));
        assertTrue("the cover is kept beside the song", DownloadHost.waitFor(() -> cover.length() > 0));
        // Idled once more so the completion text is in the notification before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(host.notification().contains(main.getString(R.string.download_complete)));

        main.findViewById(R.id.llLeftMenuDownloads).performClick();
        ShadowLooper.idleMainLooper();
        View downloaded = main.findViewById(R.id.lvDownloadedMusic);
        assertTrue(DownloadHost.texts(downloaded).contains(title));
        // The audio tag marks an audio row; the video test expects it GONE.
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.ivAudioTag).getVisibility());
        main.findViewById(R.id.llLeftMenuMusic).performClick();
        ShadowLooper.idleMainLooper();
        List<String> library = DownloadHost.texts(main.findViewById(R.id.vpContainer));
        assertTrue(library.contains(title));
        assertEquals("Harbor Lights", title);
        // 242 s is 4 min 2 s, shown as 04:02.
        assertTrue("its length, 242 s", library.contains("04:02"));

        shadowOf(host.app).clearNextStartedActivities();
        ((ViewGroup) downloaded).getChildAt(0).performClick();
        try {
            // The player is built from the intent the row click started.
            MusicPlayActivity player = PlayerScreen.play(shadowOf(host.app).getNextStartedActivity());
            PlayerScreen.waitFor(() -> PlayerScreen.service.get().getCurrentMusic() != null);
            player.findViewById(R.id.ivDownload).performClick();
            View audio = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.llAudioDownload);
            // The song is already downloaded, so its audio item is shown but not clickable.
            assertFalse("the song it has isn't offered again", audio.isClickable());
        } finally {
            PlayerScreen.close();
        }
    }

    @Test
    public void videoChosenInChartMenuIsDownloadedIntoMoviesAndVideoPage() throws Exception {
        DownloadHost host = new DownloadHost(100000);
        MainActivity main = launch().get();
        String title = DownloadHost.title(main, 1);
        main.findViewById(R.id.llLeftMenuMusic).performClick();
        ShadowLooper.idleMainLooper();
        // The music page is left on its video tab, whose grid is checked at the end.
        main.findViewById(R.id.tvVideoIndicator).performClick();
        main.findViewById(R.id.llLeftMenuHome).performClick();

        ViewGroup qualities = host.choose(main, 1, R.id.llDownloadVideo).findViewById(R.id.llContainer);
        // The video download offers one choice, medium quality.
        assertEquals(Collections.singletonList(main.getString(R.string.medium_quality_video)), DownloadHost.texts(qualities));
        qualities.getChildAt(0).performClick();
        List<DownloadTask2> finished = DownloadTaskManager2.DEFAULT.getFinishedTasks2();
        assertTrue(DownloadHost.waitFor(() -> finished.size() == 1));
        File video = new File(finished.get(0).getFilePath());
        assertEquals(StorageDirs.getAlbumVideoDir(), video.getParent());
        assertTrue(video.length() > 0);

        main.findViewById(R.id.llLeftMenuDownloads).performClick();
        ShadowLooper.idleMainLooper();
        View downloaded = main.findViewById(R.id.lvDownloadedMusic);
        assertTrue(DownloadHost.texts(downloaded).contains(title));
        assertEquals(View.GONE, downloaded.findViewById(R.id.ivAudioTag).getVisibility());
        main.findViewById(R.id.llLeftMenuMusic).performClick();
        assertTrue(DownloadHost.waitFor(() -> DownloadHost.texts(main.findViewById(R.id.gvVideos)).contains(title)));
    }

    @Test
    public void songChosenInPlayerMenuIsDownloadedThroughTheChooser() throws Exception {
        DownloadHost host = new DownloadHost(100000);
        try {
            MusicPlayActivity player = PlayerScreen.play(PlayerScreen.chooseOnCellular("Harbor Lights"));
            PlayerScreen.waitFor(() -> PlayerScreen.service.get().getCurrentMusic() != null);
            player.findViewById(R.id.ivDownload).performClick();
            shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.llAudioDownload).performClick();
            // The player's audio item doesn't download at once. It starts DownloadChooseActivity,
            // which the test builds from that intent.
            Intent chooser = shadowOf(host.app).getNextStartedActivity();
            assertEquals(DownloadChooseActivity.class.getName(), chooser.getComponent().getClassName());
            DownloadChooseActivity screen = Robolectric.buildActivity(DownloadChooseActivity.class, chooser).setup().get();
            ViewGroup qualities = ShadowDialog.getLatestDialog().findViewById(R.id.llContainer);
            // The chooser's quality rows are awaited, since they may not exist when it is set up.
            assertTrue(DownloadHost.waitFor(() -> qualities.getChildCount() > 0));
            qualities.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            // Choosing a quality finishes the chooser screen. The song then lands in the album
            // audio folder under its title.
            assertTrue(screen.isFinishing());
            List<DownloadTask2> finished = DownloadTaskManager2.DEFAULT.getFinishedTasks2();
            assertTrue(DownloadHost.waitFor(() -> finished.size() == 1));
            assertEquals("Harbor Lights", finished.get(0).getTitle());
            assertEquals(StorageDirs.getAlbumAudioDir(), finished.get(0).getDirectory());
        } finally {
            PlayerScreen.close();
        }
    }
}
