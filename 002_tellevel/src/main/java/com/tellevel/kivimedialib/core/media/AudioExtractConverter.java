/*
 * Copies an audio track out of a video into a new MPEG-4 file without re-encoding, inside
 * process() on the worker thread BaseConverter starts. MediaExtractor reads the input, and the
 * track's format is registered on a MediaMuxer. The gap between two samples is measured, then each
 * sample is copied with a running timestamp while progress is reported against the duration from
 * VideoMetadata. Completion, or error code -1 for an IOException, goes to the listener. On these
 * SDK levels, the extractor and muxer are released whether the copy succeeds or fails.
 */
package com.tellevel.kivimedialib.core.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimedialib.core.ConvertListener;
import com.media.utils.video.VideoMetadata;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioExtractConverter extends BaseConverter {
    private static final String TAG = AudioExtractConverter.class.getSimpleName();

    /**
     * Trích xuất và convert 1 video sang audio.
     * Yêu cầu SDK từ JELLY_BEAN_MR2 trở lên
     *
     * @param inputVideoFile  video đầu vào
     * @param outputAudioFile audio đầu ra
     */
    @Override
    protected void process(String inputVideoFile, String outputAudioFile, ConvertListener taskListener) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        int audioIndex = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            MediaMuxer mediaMuxer = null;
            try {
                mediaExtractor.setDataSource(inputVideoFile);
                int numberOfTracks = mediaExtractor.getTrackCount();
                for (int index = 0; index < numberOfTracks; ++index) {
                    // Duyệt qua danh sách track, track sẽ chứa âm thanh thì index nó sẽ là x
                    MediaFormat format = mediaExtractor.getTrackFormat(index);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    // Later matches overwrite earlier ones, so with several audio tracks the last
                    // one is copied.
                    if (mime.startsWith("audio/")) {
                        audioIndex = index;
                    }
                }
                // A video with no audio track ends here: the IOException is caught below and
                // reported as onError(-1).
                if (audioIndex < 0) {
                    throw new IOException("No audio track in " + inputVideoFile);
                }
                mediaExtractor.selectTrack(audioIndex);
                MediaFormat inputFormat = mediaExtractor.getTrackFormat(audioIndex);

                mediaMuxer = new MediaMuxer(outputAudioFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                // The output track reuses the extractor's format, so samples are written as read,
                // without decoding; MediaMuxer requires addTrack before start().
                int writeAudioIndex = mediaMuxer.addTrack(inputFormat);
                mediaMuxer.start();

                // Holds one sample at a time, 500 × 1024 = 512,000 bytes.
                ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                //Just determining the timeOffset
                mediaExtractor.readSampleData(byteBuffer, 0);

                // skip first I frame
                if (mediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC)
                    mediaExtractor.advance();

                mediaExtractor.readSampleData(byteBuffer, 0);
                long firstTimestampUs = mediaExtractor.getSampleTime();
                mediaExtractor.advance();
                mediaExtractor.readSampleData(byteBuffer, 0);
                long secondTimestampUs = mediaExtractor.getSampleTime();
                // The gap between two consecutive samples, e.g. samples at 21,333 and 42,666 µs
                // give 21,333 µs; Math.abs keeps it non-negative.
                long timeOffsetUs = Math.abs(secondTimestampUs - firstTimestampUs);
                Logger.debug(TAG, "" + timeOffsetUs);

                mediaExtractor.unselectTrack(audioIndex);
                mediaExtractor.selectTrack(audioIndex);

                // Duration in milliseconds, used as the denominator of the progress percentage
                // below.
                long videoDuration = VideoMetadata.getDurationMs(inputVideoFile);
                Logger.debug(TAG, "videoDuration:" + videoDuration);

                while (true) {
                    // A negative size means the extractor has no more samples, which ends the
                    // copy.
                    int sampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
                    if (sampleSize < 0) {
                        break;
                    }
                    info.size = sampleSize;
                    info.flags = mediaExtractor.getSampleFlags();
                    // Advancing before the write is harmless because the sample is already in
                    // byteBuffer, and it makes the time read below belong to the next sample.
                    mediaExtractor.advance();
                    info.offset = 0;
                    // info is reused, so presentationTimeUs starts at the long default 0 and grows
                    // by one gap per sample: offset, 2 × offset, 3 × offset and so on; source
                    // timestamps are not copied.
                    info.presentationTimeUs += timeOffsetUs;
                    mediaMuxer.writeSampleData(writeAudioIndex, byteBuffer, info);

                    // Progress uses the next sample's time: with a 30,000 ms duration and the next
                    // sample at 15,000,000 µs, 15,000 × 100 / 30,000 = 50. After the last sample
                    // getSampleTime returns -1, which integer division turns into 0.
                    long currentSampleTimeUs = mediaExtractor.getSampleTime();
                    long currentSampleTimeMs = currentSampleTimeUs / 1000;
                    if (taskListener != null) {
                        taskListener.onProgress((int) (currentSampleTimeMs * 100 / videoDuration));
                    }
                }

                // stop() finishes writing the output file before onComplete is sent.
                mediaMuxer.stop();

                Logger.info(TAG, "finish");
                if (taskListener != null) {
                    taskListener.onComplete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (taskListener != null) {
                    taskListener.onError(-1);
                }
            } finally {
                if (mediaMuxer != null) {
                    mediaMuxer.release();
                }
                mediaExtractor.release();
            }
        }
    }
}
