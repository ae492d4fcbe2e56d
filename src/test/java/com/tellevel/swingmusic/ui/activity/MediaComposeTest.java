/*
 * Runs the media-compose flow end to end under Robolectric: each step presses a screen's button,
 * takes the intent it starts, builds the target activity from that intent and feeds its result
 * back with receiveResult. Media content is faked three ways: files written with a few header
 * bytes, tracks registered with DemuxerShadow whose samples are the byte arrays in FRAMES and
 * SONG, and durations given to the shadow media player and metadata retriever. A composed file is
 * checked byte for byte against the video samples followed by the song samples that fit the
 * video's length. next, chooseSong and choosePhoneVideo poll the main looper because started
 * activities and list contents appear only after queued work runs.
 */
package com.tellevel.swingmusic.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.heroescapelib.ui.activity.LocalVideosListActivity;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.DemuxerShadow;
import com.tellevel.kivimedialib.ui.activity.TakeVideoActivity;
import com.tellevel.kivimedialib.ui.activity.VideoPreviewActivity;
import com.tellevel.kivimedialib.ui.widget.VideoRecordView;
import com.tellevel.kivimusicplayer.ui.activity.MusicChooseActivity;
import com.tellevel.swingmusic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Job 8: record a video, compose it with a song, preview the result and find it in "my studio";
 * choose a video from the phone's videos. The host has no camera and can't parse media files: the
 * test writes the file the camera would have recorded and names the tracks of its media files
 * (DemuxerShadow); the phone's video list comes from a media store the test sets up.
 */
@Config(shadows = DemuxerShadow.class)
public class MediaComposeTest extends AppTestBase {

    /**
     * Four video samples with distinct contents, so their order in the composed file can be
     * checked; at 33333 µs apart they span about 133 ms.
     */
    static final byte[][] FRAMES = {"h264-0".getBytes(), "h264-1".getBytes(), "h264-2".getBytes(), "h264-3".getBytes()};
    /**
     * Ten audio samples, "aac-0" to "aac-9"; at 25000 µs apart they fill the 250 ms given to the
     * media player for the downloaded song.
     */
    static final byte[][] SONG = new byte[10][];
    static {
        for (int i = 0; i < SONG.length; i++) SONG[i] = ("aac-" + i).getBytes();
    }

    /** Waits for the screen to start an activity of the class given, and returns its intent. */
    static Intent next(Activity from, Class<?> to) throws Exception {
        // Polls up to 300 times. An intent for another class is dropped and the next one is read
        // at once; only an empty queue idles the main looper and sleeps 10 ms, so the wait lasts
        // about 3 s at most.
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(to.getName())) return intent;
            if (intent == null) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        }
        throw new AssertionError("no " + to.getSimpleName() + " started");
    }

    /**
     * Permissions are granted before launch so no request dialog stands between the menu tap and
     * the compose screen.
     */
    static MediaComposeActivity openMediaCompose() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = launch().get();
        main.findViewById(com.tellevel.kivi.R.id.llLeftMediaCompose).performClick();
        return Robolectric.buildActivity(MediaComposeActivity.class, next(main, MediaComposeActivity.class)).setup().get();
    }

    /** A song a finished download leaves: the file named by the song's id and the name marker beside it. */
    static void downloadedSong(DemuxerShadow.Track track) throws Exception {
        // The song lies in the album audio directory under its id; the second file carries its
        // fields in its name, split by "^~^", and has no content.
        File song = new File(StorageDirs.getAlbumAudioDir(), "stubsong001");
        Files.write(song.toPath(), "....M4A ".getBytes());
        new File(StorageDirs.getAlbumAudioDir(), "stubsong001^~^Morning Over Glass^~^Ada Lumen^~^250000").createNewFile();
        // The track given decides what the demuxer reports for this song: an audio track makes it
        // usable, a video-only track gets it refused.
        DemuxerShadow.addFile(song.getPath(), track);
        // Gives the song a 250 ms duration and no preparation delay in the shadow media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    /** Picks the first song of the music chooser the screen opens and hands it back. */
    static void chooseSong(MediaComposeActivity compose) throws Exception {
        compose.findViewById(R.id.civMusicAlbum).performClick();
        // The tap on the album cover starts the chooser for a result; its intent builds the
        // chooser and later carries that result back.
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        MusicChooseActivity chooser = Robolectric.buildActivity(MusicChooseActivity.class, pick.intent).setup().get();
        AdapterView<?> songs = chooser.findViewById(com.tellevel.kivimusicplayer.R.id.lvMusics);
        // Waits up to 3 s for the chooser's list to have a song.
        for (int i = 0; i < 300 && songs.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        songs.performItemClick(songs.getAdapter().getView(0, null, songs), 0, 0);
        // Hands the chooser's result code and intent to the compose screen, as the system would
        // when the chooser finishes.
        shadowOf(compose).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // About half a second of idling lets the compose screen act on the song, for example
        // showing a toast when it has no audio track.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static void press(View button, int action) {
        // Both event times are now, and the touch lands at 10,10 inside the button with no meta
        // keys.
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void aRecordedVideoIsComposedWithASongPreviewedAndKeptInTheStudio() throws Exception {
        // Song samples are 25 ms apart, so against the 133 ms video the samples at 0, 25, 50, 75,
        // 100 and 125 ms fit and the one at 150 ms does not; six are expected below.
        downloadedSong(new DemuxerShadow.Track("audio/mp4a-latm", 25000, SONG));
        final MediaComposeActivity compose = openMediaCompose();

        // record: the back camera films while the button is held (at most 5 s)
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is a back camera, so the recorder finds one to open.
        ShadowCamera.addCameraInfo(0, back);
        // A high-quality profile: 1280x720 at 30 fps and 2 Mbit/s, audio at 44.1 kHz in two
        // channels at 96 kbit/s.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 1280, 720, 3, 96000, 44100, 2));
        compose.findViewById(R.id.ivTakeVideo).performClick();
        ShadowActivity.IntentForResult take = shadowOf(compose).getNextStartedActivityForResult();
        TakeVideoActivity camera = Robolectric.buildActivity(TakeVideoActivity.class, take.intent).setup().get();
        View recordButton = camera.findViewById(com.tellevel.kivimedialib.R.id.cbvRecordBtn);
        press(recordButton, MotionEvent.ACTION_DOWN);
        // Six seconds of main-looper time pass while the button is held, past the 5 s limit.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        press(recordButton, MotionEvent.ACTION_UP);
        // Once the button is released, the result dashboard with the confirm icon is shown.
        assertEquals(View.VISIBLE, camera.findViewById(com.tellevel.kivimedialib.R.id.rlRecordResultDashboard).getVisibility());
        String recorded = ((VideoRecordView) camera.findViewById(com.tellevel.kivimedialib.R.id.vrvVideoRecordView)).getCurrentRecordingVideoPath();
        // what the camera wrote there: 133 ms of H.264 video
        Files.write(new File(recorded).toPath(), "....ftypmp42".getBytes());
        DemuxerShadow.addFile(recorded, new DemuxerShadow.Track("video/avc", 33333, FRAMES));
        // The retriever reports the same 133 ms the four frames span, given as milliseconds in a
        // string.
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_DURATION, "133");
        camera.findViewById(com.tellevel.kivimedialib.R.id.ivConfirm).performClick();
        // Delivers the recording to the compose screen as its chosen video.
        shadowOf(compose).receiveResult(take.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        chooseSong(compose);
        compose.findViewById(R.id.tvNext).performClick();
        // Next composes the file and then opens the preview; next() waits for that start.
        Intent previewIntent = next(compose, VideoPreviewActivity.class);

        // the new video: the recorded frames, then the song up to where the video ends
        File composed = new File(((VideoInfo) previewIntent.getSerializableExtra("videoInfo")).getPath());
        // The composed file is written into the studio directory, the one the studio list below
        // shows.
        assertEquals(new File(com.tellevel.kivimedialib.util.StorageDirs.getStudioDirectory()), composed.getParentFile());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (byte[] frame : FRAMES) expected.write(frame);
        // Six song samples, as worked out where the song is set up; SONG[6] at 150 ms lies past
        // the video's end.
        for (int i = 0; i < 6; i++) expected.write(SONG[i]);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(composed.toPath()));

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();
        // The share intent must point at the composed file itself.
        preview.findViewById(com.tellevel.kivimedialib.R.id.llShareMore).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(composed), share.getParcelableExtra(Intent.EXTRA_STREAM));

        compose.findViewById(R.id.ivMyStudio).performClick();
        // The studio list is expected to hold exactly one entry, the composed file's name.
        VideosStudioListActivity studio = Robolectric.buildActivity(VideosStudioListActivity.class, next(compose, VideosStudioListActivity.class)).setup().get();
        AdapterView<?> videos = studio.findViewById(R.id.lvVideos);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(composed.getName(), videos.getAdapter().getItem(0));
    }

    /** The phone's media store, as far as the local video list reads it: one video. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by choosePhoneVideo before the provider is registered; static because Robolectric
         * creates the provider instance itself.
         */
        static String video;
        static int duration;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored; the row's ten values go to the
            // projection's columns in order, so a projection of another length makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{video, "Beach", "beach.mp4", "video/mp4", null, null, duration, 12, 640, 360});
            return cursor;
        }

        /**
         * Only query returns data; the other operations report no type, no insert and zero rows
         * changed.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void nextNeedsAVideoAndASongThatHasAnAudioTrack() throws Exception {
        // The "song" here holds only a video track, so it has no audio to compose with.
        downloadedSong(new DemuxerShadow.Track("video/avc", 33333, FRAMES));
        MediaComposeActivity compose = openMediaCompose();
        String required = compose.getString(R.string.video_audio_required_tips);
        // With neither a video nor a song chosen, Next only shows the required-tips toast.
        compose.findViewById(R.id.tvNext).performClick();
        assertEquals(required, ShadowToast.getTextOfLatestToast());
        SeekBar progress = compose.findViewById(R.id.acsbSeekBar);
        // Drives the seek bar listener with a user change to 25 before any video is chosen; the
        // test goes on only if that returns without throwing.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 25, true);

        choosePhoneVideo(compose, 65000);
        // 65000 ms is shown as "01:05", minutes and seconds.
        assertEquals("01:05", ((TextView) compose.findViewById(R.id.tvEndTime)).getText().toString());

        // a "song" with no audio track in it is refused, and Next still asks for one
        chooseSong(compose);
        // The video-only song is refused with the unsupported-format toast.
        assertEquals(compose.getString(R.string.format_not_support), ShadowToast.getTextOfLatestToast());
        compose.findViewById(R.id.tvNext).performClick();
        // Next still asks for both, as the refused song was not taken.
        assertEquals(required, ShadowToast.getTextOfLatestToast());
    }

    /** Chooses the one video of the phone's videos, beach.mp4, as long as given. */
    static void choosePhoneVideo(MediaComposeActivity compose, int durationMs) throws Exception {
        // The video file lives in the app's external files directory, where the test can write it;
        // the provider reports this path.
        File beach = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("video"), "beach.mp4");
        Files.write(beach.toPath(), "....ftypmp42".getBytes());
        MediaStoreProvider.video = beach.getPath();
        MediaStoreProvider.duration = durationMs;
        // Registered under MediaStore's authority, so media-store queries from the video list
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        compose.findViewById(R.id.rlChooseNewVideo).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(compose).getNextStartedActivityForResult();
        LocalVideosListActivity list = Robolectric.buildActivity(LocalVideosListActivity.class, choose.intent).setup().get();
        AdapterView<?> grid = list.findViewById(com.tellevel.kivi.R.id.gvVideos);
        // Waits up to 3 s for the grid's adapter to be set.
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Returns the picked video to the compose screen.
        shadowOf(compose).receiveResult(choose.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void aVideoLongerThanHalfAnHourIsComposedToItsEnd() throws Exception {
        downloadedSong(new DemuxerShadow.Track("audio/mp4a-latm", 25000, SONG));
        MediaComposeActivity compose = openMediaCompose();
        // 48 minutes is 2,880,000 ms.
        choosePhoneVideo(compose, 48 * 60 * 1000);
        // 48 minutes: four frames, 12 minutes apart
        DemuxerShadow.addFile(MediaStoreProvider.video, new DemuxerShadow.Track("video/avc", 720000000L, FRAMES));
        chooseSong(compose);
        compose.findViewById(R.id.tvNext).performClick();

        File composed = new File(((VideoInfo) next(compose, VideoPreviewActivity.class).getSerializableExtra("videoInfo")).getPath());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (byte[] frame : FRAMES) expected.write(frame);
        // The song's ten samples span 250 ms, far less than 48 minutes, so all of them are kept.
        for (byte[] sample : SONG) expected.write(sample);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(composed.toPath()));
    }
}
