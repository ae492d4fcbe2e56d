package com.tellevel.kivi.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tellevel.kivi.DemuxerShadow;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviVideo;
import com.tellevel.kivi.pojo.VideoConvertTask;
import com.tellevel.kivi.remote.ConvertTaskQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Job 7: a video's audio track copied out into an audio file, with the conversion list showing the
 * task. Nothing in the app queues a conversion or opens the list, so the test queues the task and
 * opens the list itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemuxerShadow.class)
public class VideoConvertTest {

    static final byte[][] AUDIO = {"aac-frame-0".getBytes(), "aac-frame-1".getBytes(), "aac-frame-2".getBytes(), "aac-frame-3".getBytes()};

    /** A small video the way a phone stores it: an H.264 track and an AAC track, 100 ms long. */
    static KiviVideo makeVideo(File dir) throws Exception {
        File file = new File(dir, "clip.mp4");
        Files.write(file.toPath(), "....ftypisom".getBytes());
        DemuxerShadow.addFile(file.getPath(),
                new DemuxerShadow.Track("video/avc", 33333, "h264-frame-0".getBytes(), "h264-frame-1".getBytes(), "h264-frame-2".getBytes()),
                new DemuxerShadow.Track("audio/mp4a-latm", 25000, AUDIO));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "100");
        return KiviVideo.getKiviVideosByPaths(Collections.singletonList(file.getPath())).get(0);
    }

    static void waitFor(VideoConvertTask task, VideoConvertTask.ConvertTaskStatus status) throws Exception {
        for (int i = 0; i < 500 && task.getConvertTaskStatus() != status; i++) Thread.sleep(10);
        ShadowLooper.idleMainLooper();
        assertEquals(status, task.getConvertTaskStatus());
    }

    @Test
    public void theAudioTrackIsWrittenOutAndTheListShowsTheTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("video");
        File audio = new File(app.getExternalFilesDir("music"), "clip.m4a");
        ConvertTaskQueue.getInstance().getTasks().clear();
        VideoConvertTask task = new VideoConvertTask(makeVideo(dir), audio.getPath(), null);
        ConvertTaskQueue.getInstance().addTask(task, false);

        VideoConvertActivity screen = Robolectric.buildActivity(VideoConvertActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lvVideosConvertList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        ProgressBar bar = row.findViewById(R.id.pbConvertProcess);

        task.startTask();
        waitFor(task, VideoConvertTask.ConvertTaskStatus.Complete);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (byte[] sample : AUDIO) expected.write(sample);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(audio.toPath()));
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void aFileThatIsNoVideoEndsTheTaskInError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File notVideo = new File(app.getExternalFilesDir("video"), "notes.txt");
        Files.write(notVideo.toPath(), "not a video".getBytes());
        KiviVideo video = KiviVideo.getKiviVideosByPaths(Collections.singletonList(notVideo.getPath())).get(0);
        File audio = new File(app.getExternalFilesDir("music"), "notes.m4a");
        VideoConvertTask task = new VideoConvertTask(video, audio.getPath(), null);

        ConvertTaskQueue.getInstance().addTask(task, true);
        waitFor(task, VideoConvertTask.ConvertTaskStatus.Error);
        assertTrue(!audio.exists());
    }
}
