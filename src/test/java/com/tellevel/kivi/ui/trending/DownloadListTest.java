/*
 * Drives the download lists of the main screen against a local test host. Songs are started from a
 * chart menu, the downloads page is opened from the drawer, and rows are worked by clicks. The
 * checks cover row texts, the notification, files on disk and what a second task manager reads
 * back. One test pauses, deletes, resumes, plays and deletes downloads. The other fails a download
 * for space and retries it from its row.
 */
package com.tellevel.kivi.ui.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.core.download.FileDownloadTaskManager2;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Job 2: the downloading and downloaded lists: pause, resume, delete, retry, play. */
public class DownloadListTest extends AppTestBase {

    /**
     * Opens the song's menu through the host, picks the audio download item and clicks the first
     * quality row of the dialog that comes back.
     */
    static void download(DownloadHost host, MainActivity main, int song) throws InterruptedException {
        ((ViewGroup) host.choose(main, song, R.id.llDownloadAudio).findViewById(R.id.llContainer)).getChildAt(0).performClick();
    }

    /**
     * Idling after the drawer click lets the downloads page come up before the list is looked up
     * by the id the caller passes.
     */
    static ListView showDownloads(MainActivity main, int list) {
        main.findViewById(R.id.llLeftMenuDownloads).performClick();
        ShadowLooper.idleMainLooper();
        return main.findViewById(list);
    }

    @Test
    public void downloadsArePausedResumedDeletedAndPlayedFromTheLists() throws Exception {
        DownloadHost host = new DownloadHost(100000);
        MainActivity main = launch().get();
        String first = DownloadHost.title(main, 0);
        String second = DownloadHost.title(main, 1);
        // The gate is set before either download starts, so both stay in progress until it is
        // counted down further on, and the pause and delete act on live tasks.
        server.mediaGate = new CountDownLatch(1);
        download(host, main, 0);
        download(host, main, 1);
        List<DownloadTask2> downloading = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
        // Waits until the second task has received bytes, so both tasks have begun before the list
        // is shown.
        assertTrue(DownloadHost.waitFor(() -> downloading.size() == 2 && downloading.get(1).getBytesDownloaded() > 0));
        ListView list = showDownloads(main, R.id.lvDownloadingMusic);
        // a row the list hands to the other task (as on a scroll) is left alone by the first
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // Binds row 0's view to task 1 through the adapter. The pause event of task 0 that follows
        // must not write its label into that view.
        list.getAdapter().getView(1, row, list);
        downloading.get(0).getListener().onPause(downloading.get(0));
        assertFalse(DownloadHost.texts(row).contains(main.getString(R.string.pause)));
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        list.getChildAt(0).findViewById(R.id.llStartOrPauseDownload).performClick();
        String paused = main.getString(R.string.pause);
        // Expected order of the first three texts: first title, the pause label, second title.
        assertTrue(DownloadHost.waitFor(() -> DownloadHost.texts(list).subList(0, 3).equals(Arrays.asList(first, paused, second))));
        // The notification reads 0/2 while both songs are listed. After the delete below it reads
        // 0/1.
        assertTrue(host.notification().containsAll(Arrays.asList("0/2", second)));
        // Cancel on a downloading row asks first, and the dialog's positive button confirms the
        // delete.
        list.getChildAt(1).findViewById(R.id.llCancelDownload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(first, paused), DownloadHost.texts(list));
        assertTrue(host.notification().contains("0/1"));

        server.mediaGate.countDown();
        Thread.sleep(300); // the held answers end before the user's next tap
        list.getChildAt(0).findViewById(R.id.llStartOrPauseDownload).performClick();
        ListView done = main.findViewById(R.id.lvDownloadedMusic);
        // Once the gate is open, resuming lets the song finish: it moves to the downloaded list
        // and the downloading list empties.
        assertTrue(DownloadHost.waitFor(() -> DownloadHost.texts(done).contains(first) && DownloadHost.texts(list).isEmpty()));
        DownloadTask2 task = DownloadTaskManager2.DEFAULT.getFinishedTasks2().get(0);
        // Every file left in the folder must start with the finished song's file name, so the
        // deleted download left nothing behind.
        for (String name : new File(task.getDirectory()).list()) {
            assertTrue("nothing of the deleted download is left: " + name, name.startsWith(task.getFileName()));
        }
        // A second manager instance must read back no task in progress and the first song as
        // finished.
        FileDownloadTaskManager2 restarted = new FileDownloadTaskManager2();
        assertEquals(0, restarted.getDownloadingTasks2().size());
        assertEquals(first, restarted.getFinishedTasks2().get(0).getTitle());

        shadowOf(host.app).clearNextStartedActivities();
        done.getChildAt(0).performClick();
        Intent play = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(task.getFilePath(), ((PlayList) play.getSerializableExtra("playList")).getMusics().get(0).getFullPath());
        // With the file gone, a click on the row shows the deleted-music toast and starts no
        // player.
        new File(task.getFilePath()).delete();
        done.getChildAt(0).performClick();
        assertEquals(main.getString(R.string.music_had_been_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.app).getNextStartedActivity());

        // Deleting from the row's operation menu empties the list and leaves no finished task for
        // a new manager.
        done.getChildAt(0).findViewById(R.id.llOpreation).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.llDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), DownloadHost.texts(done));
        assertEquals(0, new FileDownloadTaskManager2().getFinishedTasks2().size());
    }

    @Test
    public void downloadFailingForSpaceIsToldAndRetriedFromTheList() throws Exception {
        // The host is built with 0 here, where the other tests pass 100000, and the download is
        // expected to fail for space, with a toast and an error in the notification.
        DownloadHost host = new DownloadHost(0);
        MainActivity main = launch().get();
        download(host, main, 0);
        List<DownloadTask2> downloading = DownloadTaskManager2.DEFAULT.getDownloadingTasks2();
        assertTrue(DownloadHost.waitFor(() -> downloading.get(0).getStatus() == DownloadTask2.TaskStatus.FAILED));
        assertEquals(main.getString(R.string.out_of_space_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(host.notification().toString(), host.notification().toString().contains(main.getString(R.string.download_error)));

        // Registers free space on "/" so that the retry below can complete.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ListView list = showDownloads(main, R.id.lvDownloadingMusic);
        // On a failed row this button retries rather than deletes: the task ends among the
        // finished and its row leaves the list.
        list.getChildAt(0).findViewById(R.id.llCancelDownload).performClick();
        assertTrue(DownloadHost.waitFor(() -> DownloadTaskManager2.DEFAULT.getFinishedTasks2().size() == 1));
        assertTrue(DownloadHost.waitFor(() -> DownloadHost.texts(list).isEmpty()));
    }
}
