/*
 * Copies the audio track of a media file into a new MPEG-4 file without decoding it, and reports
 * percent progress, completion or an error to an optional listener. extractAsync wraps a request
 * in an AudioExtractTask and starts it on a new thread. extract does the work: it picks the audio
 * track, measures the gap between two samples, selects the track again, and then copies each
 * compressed sample into a MediaMuxer with timestamps built from that gap. When extraction is
 * started through extractAsync, every listener call arrives on that new thread.
 */
package com.tellevel.kivi.core;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.media.MediaUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioExtractor {

    private static final String logTag = AudioExtractor.class.getSimpleName();
    /**
     * There is one shared instance, but it holds no state for a request: extract keeps everything
     * in locals, so concurrent requests do not share data.
     */
    private static final AudioExtractor instance = new AudioExtractor();

    public static AudioExtractor getInstance() {
        return instance;
    }

    public void extractAsync(final String inputPath, final String outputPath, final ProgressListener progressListener) {
        // Each call starts its own thread, with no pool and no limit on how many extractions run
        // at once.
        Thread t = new Thread(new AudioExtractTask(this, inputPath, outputPath, progressListener));
        t.start();
    }

    public interface ProgressListener {
        void onProgressUpdate(int progress);

        void onComplete();

        /**
         * The only value extract passes here is -1, on any IOException.
         */
        void onError(int resId);
    }

    /**
     * Runs synchronously on the caller's thread. Only IOException is caught: on that path the
     * muxer (if one was created) and the extractor are released and onError(-1) is sent. Other
     * exception types are not caught here.
     */
    final void extract(final String inputPath, final String outputPath, final ProgressListener progressListener) {
        //手机内部的分离和保存
        MediaExtractor audioExtractor = new MediaExtractor();
        int audioTrackIndex = -1;
        MediaMuxer mediaMuxer = null;
        try {
            audioExtractor.setDataSource(inputPath);
            // If several tracks are audio, the last one wins, because the loop keeps overwriting
            // audioTrackIndex.
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat format = audioExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    //取出音频通道
                    audioTrackIndex = i;
                }
            }
            // A file with no audio track takes the IOException path, so the listener gets
            // onError(-1).
            if (audioTrackIndex < 0) {
                throw new IOException("No audio track in " + inputPath);
            }
            audioExtractor.selectTrack(audioTrackIndex);

            MediaFormat format = audioExtractor.getTrackFormat(audioTrackIndex);
            mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The muxer track takes the source track's format unchanged, so samples are written
            // still encoded.
            int writeIndex = mediaMuxer.addTrack(format);
            mediaMuxer.start();
            // One 512000-byte buffer is reused for every sample, and readSampleData fills it from
            // offset 0 each time.
            ByteBuffer byteBuffer = ByteBuffer.allocate(512000);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // measure the time between two samples, skipping a leading sync sample
            audioExtractor.readSampleData(byteBuffer, 0);
            if (audioExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                audioExtractor.advance();
            }
            audioExtractor.readSampleData(byteBuffer, 0);
            long firstSampleTime = audioExtractor.getSampleTime();
            audioExtractor.advance();
            audioExtractor.readSampleData(byteBuffer, 0);
            // Example: samples at 1000 and 24219 microseconds give sampleInterval 23219. Math.abs
            // keeps the value non-negative whatever order the two times come in.
            long sampleInterval = Math.abs(audioExtractor.getSampleTime() - firstSampleTime);
            Logger.debug(logTag, "" + sampleInterval);
            // select the track again before copying the samples
            audioExtractor.unselectTrack(audioTrackIndex);
            audioExtractor.selectTrack(audioTrackIndex);
            long videoDuration = MediaUtils.parseDuration(inputPath);
            Logger.debug(logTag, "videoDuration:" + videoDuration);
            while (true) {
                //获取数据
                int readSampleCount = audioExtractor.readSampleData(byteBuffer, 0);
                if (readSampleCount < 0) {
                    break;
                }
                // Flags are read before advance() so that they belong to the sample just read.
                info.flags = audioExtractor.getSampleFlags();
                //寻找下一个样本
                audioExtractor.advance();
                info.size = readSampleCount;
                info.offset = 0;
                // Timestamps are built here, not copied from the source. info is reused across
                // iterations, so presentationTimeUs grows by sampleInterval with each sample:
                // sampleInterval, 2×sampleInterval, and so on.
                info.presentationTimeUs += sampleInterval;
                mediaMuxer.writeSampleData(writeIndex, byteBuffer, info);
                // Progress uses the time of the next sample, because advance() has already moved
                // on. Example: a next sample at 30000000 µs gives 30000 ms, and with videoDuration
                // 60000 the progress is 30000*100/60000 = 50.
                long sampleTimeMs = audioExtractor.getSampleTime() / 1000L;
                if (progressListener != null) {
                    progressListener.onProgressUpdate((int) (sampleTimeMs * 100L / videoDuration));
                }
            }
            // Only on this normal path are onProgressUpdate(100) and onComplete sent, and only
            // after both the muxer and the extractor are released.
            mediaMuxer.stop();
            mediaMuxer.release();
            audioExtractor.release();
            Logger.info(logTag, "finish");
            if (progressListener != null) {
                progressListener.onProgressUpdate(100);
                progressListener.onComplete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
            audioExtractor.release();
            if (progressListener != null) {
                progressListener.onError(-1);
            }
        }
    }
}
