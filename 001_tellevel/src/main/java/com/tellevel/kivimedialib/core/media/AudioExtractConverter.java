/*
 * Copies the audio track of a media file into a new MPEG-4 file without re-encoding it.
 * MediaExtractor reads the compressed samples and MediaMuxer writes them. process finds an audio
 * track, measures the time gap between two samples, then writes every sample with timestamps
 * rebuilt at that fixed step. Along the way it reports progress, completion or error code -1 to
 * the listener. Below API 18 process does nothing and calls no listener method.
 */
package com.tellevel.kivimedialib.core.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import com.videokit.media.util.MediaUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimedialib.core.ConvertListener;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioExtractConverter extends AsyncMediaTask {
    private static final String TAG = AudioExtractConverter.class.getSimpleName();

    @Override
    protected void process(String input, String output, ConvertListener listener) {
        MediaExtractor extractor = new MediaExtractor();

        if (Build.VERSION.SDK_INT >= 18) {
            MediaMuxer mediaMuxer = null;
            try {
                int trackIndex = -1;
                extractor.setDataSource(input);
                int trackCount = extractor.getTrackCount();
                // The loop never breaks, so with several audio tracks the last one is used.
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat trackFormat = extractor.getTrackFormat(i);
                    String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                    Logger.info(TAG, "mime:" + mime);
                    if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                        trackIndex = i;
                    }
                }

                // No audio track gives error -1. The return sits inside the try, so the finally
                // block still releases the extractor.
                if (trackIndex < 0) {
                    if (listener != null) {
                        listener.onError(-1);
                    }
                    return;
                }
                extractor.selectTrack(trackIndex);
                MediaFormat track = extractor.getTrackFormat(trackIndex);
                // The muxer track takes the source track's format unchanged, which lets compressed
                // samples pass straight through. addTrack has to come before mediaMuxer.start.
                mediaMuxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int index = mediaMuxer.addTrack(track);
                mediaMuxer.start();
                // One 500 KiB buffer is reused for every sample, and each read writes it from
                // offset 0.
                ByteBuffer buffer = ByteBuffer.allocate(500 * 1024);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // If the first sample's flags equal SAMPLE_FLAG_SYNC exactly, it is skipped before
                // the timestamps are read. For samples at 0, 23220 and 46440 µs with a sync first
                // sample, firstVal is 23220, secondVal is 46440 and stampTime is 23220.
                extractor.readSampleData(buffer, 0);
                if (extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                    extractor.advance();
                }
                extractor.readSampleData(buffer, 0);

                long firstVal = extractor.getSampleTime();
                extractor.advance();
                extractor.readSampleData(buffer, 0);
                long secondVal = extractor.getSampleTime();

                // abs keeps the step positive whichever of the two times is larger.
                long stampTime = Math.abs(secondVal - firstVal);
                Logger.debug(TAG, "stampTime:" + stampTime);

                // 将音频帧数据写入到封装器中
                extractor.unselectTrack(trackIndex);
                extractor.selectTrack(trackIndex);

                long videoDuration = MediaUtils.getDuration(input);
                Logger.debug(TAG, "videoDuration:" + videoDuration);

                while (true) {
                    // readSampleData returns a negative count once no samples remain, which ends
                    // the copy.
                    int readSampleCount = extractor.readSampleData(buffer, 0);
                    if (readSampleCount < 0) {
                        break;
                    }

                    //保存音频信息
                    info.flags = extractor.getSampleFlags();
                    extractor.advance();
                    info.size = readSampleCount;
                    info.offset = 0;
                    //这行代码是关键
                    info.presentationTimeUs += stampTime;

                    mediaMuxer.writeSampleData(index, buffer, info);

                    // After advance, getSampleTime gives the next sample's time in µs, and
                    // dividing by 1000 gives ms. A next sample at 5,000,000 µs with videoDuration
                    // 10000 reports 5000*100/10000 = 50.
                    long time = extractor.getSampleTime() / 1000;
                    if (listener != null) {
                        listener.onProgress((int) (time * 100 / videoDuration));
                    }
                }

                mediaMuxer.stop();
                mediaMuxer.release();
                extractor.release();
                Logger.info(TAG, "finish");

                if (listener != null) {
                    listener.onComplete();
                }

            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(-1);
                }
            } finally {
                if (mediaMuxer != null) {
                    mediaMuxer.release();
                }
                extractor.release();
            }
        }
    }
}
