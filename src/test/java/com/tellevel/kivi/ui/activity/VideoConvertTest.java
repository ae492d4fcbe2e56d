/*
 * Tests the video-to-audio conversion run by the ConvertTaskQueue singleton. downloadedVideo
 * writes a short placeholder file and registers its tracks with DemuxerShadow and its duration
 * with ShadowMediaMetadataRetriever, so the sample data come from those registrations and not from
 * the file. The expected output is the audio samples joined in order. In the first test,
 * DemuxerShadow.hold is a latch that keeps both conversions from finishing until the list screen
 * has shown them. The second test checks that a file that is not a video, and a video without an
 * audio track, both end in Error. Queue and latch are reset before each test.
 */
package com.tellevel.kivi.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.DemuxerShadow;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviVideo;
import com.tellevel.kivi.pojo.VideoConvertTask;
import com.tellevel.kivi.remote.ConvertTaskQueue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/**
 * Job 7: a video's audio track copied out into an audio file, started from the "more" menu of a
 * video in the drawer's Videos list, with the conversion list showing each task.
 */
@Config(shadows = DemuxerShadow.class)
public class VideoConvertTest extends AppTestBase {

    /** A downloaded video the way a phone stores it: an H.264 track and an AAC track, 100 ms long. */
    static File downloadedVideo(String id, byte[]... audio) throws Exception {
        // The file is named by the bare id; the conversion is expected to write id.m4a to the
        // public audio directory.
        File file = new File(StorageDirs.getPublicVideoDir(RuntimeEnvironment.getApplication()), id);
        // Only a few header bytes go on disk; the tracks the converter reads are those registered
        // below under the same path.
        Files.write(file.toPath(), "....ftypisom".getBytes());
        DemuxerShadow.addFile(file.getPath(),
                new DemuxerShadow.Track("video/avc", 33333, "h264-frame-0".getBytes(), "h264-frame-1".getBytes(), "h264-frame-2".getBytes()),
                new DemuxerShadow.Track("audio/mp4a-latm", 25000, audio));
        // Duration is given in milliseconds as a string, the form MediaMetadataRetriever returns
        // metadata in.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "100");
        return file;
    }

    /**
     * Writes each sample in order with nothing between them; the converted file must equal this
     * byte for byte.
     */
    static byte[] joined(byte[]... samples) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] sample : samples) out.write(sample);
        return out.toByteArray();
    }

    static void waitFor(VideoConvertTask task, VideoConvertTask.ConvertTaskStatus status) throws Exception {
        // The status is polled without running the main looper, up to about 5 s; the single idle
        // afterwards delivers any UI updates posted on completion before the caller checks
        // progress bars.
        for (int i = 0; i < 500 && task.getConvertTaskStatus() != status; i++) Thread.sleep(10);
        ShadowLooper.idleMainLooper();
        assertEquals(status, task.getConvertTaskStatus());
    }

    /** The queue lives as long as the process: each test starts as a fresh start of the app would. */
    @Before
    public void noTasks() {
        // The queue outlives a single test, so tasks left from an earlier test would otherwise
        // show in the list and in the completion loop.
        ConvertTaskQueue.getInstance().getTasks().clear();
        // With no latch set, conversions run straight through, as the second test needs.
        DemuxerShadow.hold = null;
    }

    @Test
    public void eachVideoConvertedFromItsMenuEndsInTheListAndItsAudioFile() throws Exception {
        byte[][] first = {"aac-a-0".getBytes(), "aac-a-1".getBytes(), "aac-a-2".getBytes(), "aac-a-3".getBytes()};
        byte[][] second = {"aac-b-0".getBytes(), "aac-b-1".getBytes()};
        downloadedVideo("stubsong003", first);
        downloadedVideo("stubsong006", second);
        // long videos: both still convert when the list opens
        DemuxerShadow.hold = new CountDownLatch(1);
        Application app = RuntimeEnvironment.getApplication();

        MainActivity main = launch().get();
        main.findViewById(R.id.llLeftMenuVideos).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Videos", ((TextView) main.findViewById(R.id.tvTopBarContent)).getText().toString());
        ListView videos = (ListView) main.findViewById(R.id.lvVideos);
        // Only the two files written above are listed.
        assertEquals(2, videos.getAdapter().getCount());
        Intent list = null;
        // Each pass opens a row's more menu and taps convert, which must start
        // VideoConvertActivity. Only the last Intent is kept for building the screen.
        for (int i = 0; i < 2; i++) {
            videos.getChildAt(i).findViewById(R.id.mmvMore).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llConvertToAudio).performClick();
            list = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoConvertActivity.class.getName(), list.getComponent().getClassName());
        }

        // Built from the second tap's Intent, the screen is still expected to show both tasks,
        // because it lists the shared queue.
        VideoConvertActivity screen = Robolectric.buildActivity(VideoConvertActivity.class, list).setup().get();
        ShadowLooper.idleMainLooper();
        ListView tasks = screen.findViewById(R.id.lvVideosConvertList);
        assertEquals(2, tasks.getChildCount());
        DemuxerShadow.hold.countDown();
        // Every task in the queue must reach Complete; the helper fails the test if one does not
        // within its wait.
        for (VideoConvertTask task : ConvertTaskQueue.getInstance().getTasks()) {
            waitFor(task, VideoConvertTask.ConvertTaskStatus.Complete);
        }
        for (int i = 0; i < 2; i++) {
            // After completion each row's progress bar reads 100, its maximum when the maximum is
            // the ProgressBar default.
            assertEquals(100, ((ProgressBar) tasks.getChildAt(i).findViewById(R.id.pbConvertProcess)).getProgress());
        }
        String audio = StorageDirs.getPublicAudioDir(app);
        assertArrayEquals(joined(first), Files.readAllBytes(new File(audio, "stubsong003.m4a").toPath()));
        assertArrayEquals(joined(second), Files.readAllBytes(new File(audio, "stubsong006.m4a").toPath()));
    }

    @Test
    public void aFileThatIsNoVideoEndsTheTaskInError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File notVideo = new File(app.getExternalFilesDir("video"), "notes.txt");
        Files.write(notVideo.toPath(), "not a video".getBytes());
        // The task is built from a path the same way the app builds videos it lists, even though
        // this file holds only text.
        KiviVideo video = KiviVideo.getKiviVideosByPaths(Collections.singletonList(notVideo.getPath())).get(0);
        File audio = new File(app.getExternalFilesDir("music"), "notes.m4a");
        VideoConvertTask task = new VideoConvertTask(video, audio.getPath(), null);

        ConvertTaskQueue.getInstance().addTask(task, true);
        waitFor(task, VideoConvertTask.ConvertTaskStatus.Error);
        // A conversion that ends in Error must leave no output file behind.
        assertTrue(!audio.exists());

        File silent = new File(StorageDirs.getPublicVideoDir(app), "silent");
        Files.write(silent.toPath(), "....ftypisom".getBytes());
        // This video has only a video track, so there is no audio to copy and the task must also
        // end in Error.
        DemuxerShadow.addFile(silent.getPath(), new DemuxerShadow.Track("video/avc", 33333, "h264-frame-0".getBytes()));
        KiviVideo silentVideo = KiviVideo.getKiviVideosByPaths(Collections.singletonList(silent.getPath())).get(0);
        VideoConvertTask noAudio = new VideoConvertTask(silentVideo, new File(app.getExternalFilesDir("music"), "silent.m4a").getPath(), null);
        ConvertTaskQueue.getInstance().addTask(noAudio, true);
        waitFor(noAudio, VideoConvertTask.ConvertTaskStatus.Error);
    }
}
