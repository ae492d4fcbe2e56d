package com.tellevel.kivi;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The device's demuxer for tests: the host can't parse an MP4, so a test names the tracks of the
 * media file it writes, and MediaExtractor reads them back sample by sample as a device does
 * (every sample a sync sample, one fixed step apart; selecting a track starts it over; a file with
 * no tracks named is not a media file).
 */
@Implements(MediaExtractor.class)
public class DemuxerShadow {

    private static final Map<String, List<Track>> files = new ConcurrentHashMap<>();

    public static class Track {
        final MediaFormat format;
        final byte[][] samples;
        final long stepUs;

        public Track(String mime, long stepUs, byte[]... samples) {
            this.format = new MediaFormat();
            this.format.setString(MediaFormat.KEY_MIME, mime);
            this.stepUs = stepUs;
            this.samples = samples;
        }
    }

    public static void addFile(String path, Track... tracks) {
        files.put(path, Arrays.asList(tracks));
    }

    /** While set, opening a file waits for it: a long video, still converting when the list opens. */
    public static volatile CountDownLatch hold;

    private List<Track> tracks;
    private Track selected;
    private int index;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        try {
            if (hold != null) hold.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        tracks = files.get(path);
        if (tracks == null) throw new IOException("not a media file: " + path);
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int i) {
        return new MediaFormat(tracks.get(i).format);
    }

    @Implementation
    protected void selectTrack(int i) {
        selected = tracks.get(i);
        index = 0;
    }

    @Implementation
    protected void unselectTrack(int i) {
        selected = null;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        index = (int) Math.min(timeUs / selected.stepUs, selected.samples.length);
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (index >= selected.samples.length) return -1;
        byte[] sample = selected.samples[index];
        buffer.clear();
        buffer.position(offset);
        buffer.put(sample);
        buffer.position(offset);
        buffer.limit(offset + sample.length);
        return sample.length;
    }

    @Implementation
    protected boolean advance() {
        return ++index < selected.samples.length;
    }

    @Implementation
    protected long getSampleTime() {
        return index < selected.samples.length ? index * selected.stepUs : -1;
    }

    @Implementation
    protected int getSampleFlags() {
        return index < selected.samples.length ? MediaExtractor.SAMPLE_FLAG_SYNC : -1;
    }
}
