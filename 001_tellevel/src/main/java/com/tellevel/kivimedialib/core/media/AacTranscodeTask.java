/*
 * Decodes the first audio track of a file to PCM, re-encodes it, and writes the encoded frames to
 * a new MPEG-4 file, all inside transcode() on a worker thread. Each pass of the main loop does
 * three things: it feeds one compressed sample to the decoder, copies at most one decoded PCM
 * buffer into encoder inputs, and drains finished encoder output into the muxer. drainEncoder
 * shares the encoder, its output buffers, muxerTrack and encoderDone with that loop through
 * fields, and its setting of encoderDone is what ends the loop normally. prepare() resets those
 * fields and belongs before each start().
 */
package com.tellevel.kivimedialib.core.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimedialib.core.task.AbstractMediaTask;

import java.nio.ByteBuffer;

/**
 * Re-encodes the audio track of a file into an MPEG-4 file. setPath names the output MIME type
 * ("audio/mp4a-latm" for AAC), setTitleAndOutput the source file and the output file, and
 * setStartMs/setEndMs the part that is encoded (-1: from the start / to the end). The output
 * starts at 0 and lasts end - start.
 * <p>
 * start() decodes and encodes on its own thread, and the listeners are called there: progress in
 * percent of the part, then completion, or an error with code -1. cancel() and release() stop the
 * work at the next sample; after that no listener is called.
 */
public class AacTranscodeTask extends AbstractMediaTask {
    private static final String TAG = AacTranscodeTask.class.getSimpleName();
    /**
     * Target AAC bit rate in bits per second (128 kbps), set on the encoder format.
     */
    private static final int BIT_RATE = 128000;
    /**
     * Wait of 10 ms in microseconds for decoder input, decoder output and encoder input dequeues;
     * drainEncoder passes 0 instead, so it never waits.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * Volatile because cancel() and release() write it on the caller's thread while transcode()
     * polls it on the worker thread.
     */
    private volatile boolean stopped = false;

    private MediaCodec encoder;
    /**
     * Kept as a field because both the main loop and drainEncoder replace it after the encoder is
     * reconfigured or reports INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] encoderOutputBuffers;
    private MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
    private MediaMuxer muxer;
    /**
     * Stays -1 until the encoder's output format is added as a track; until then drainEncoder
     * writes no samples, because the muxer has not been started.
     */
    private int muxerTrack = -1;
    /**
     * Only drainEncoder sets this, when the encoder emits end-of-stream.
     */
    private boolean encoderDone = false;

    @Override
    public AbstractMediaTask prepare() {
        stopped = false;
        // Without this reset a second run would find encoderDone still true, skip the loop and go
        // straight to muxer.stop().
        encoderDone = false;
        muxerTrack = -1;
        return this;
    }

    @Override
    public void start() {
        // Each call starts a new thread, and every run uses the same encoder and muxer fields, so
        // there must be one start per prepare.
        new Thread(new Runnable() {
            @Override
            public void run() {
                transcode();
            }
        }).start();
    }

    @Override
    public void cancel() {
        // Neither cancel nor release frees the codecs here; the worker's finally block does that
        // once the loop sees the flag.
        stopped = true;
    }

    @Override
    public void release() {
        stopped = true;
    }

    private void transcode() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(title);
            int trackIndex = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    trackIndex = i;
                    break;
                }
            }
            if (trackIndex == -1) {
                reportError("no audio track in " + title);
                return;
            }
            extractor.selectTrack(trackIndex);
            MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
            // Milliseconds become microseconds, and -1 means 0; for example, startMs 1500 gives
            // 1,500,000 µs.
            long startUs = startMs == -1 ? 0 : startMs * 1000L;
            long endUs;
            // The end is an explicit endMs if given, otherwise the track duration, otherwise
            // Long.MAX_VALUE, which also turns off progress reports.
            if (endMs != -1) {
                endUs = endMs * 1000L;
            } else if (inputFormat.containsKey(MediaFormat.KEY_DURATION)) {
                endUs = inputFormat.getLong(MediaFormat.KEY_DURATION);
            } else {
                endUs = Long.MAX_VALUE;
            }
            if (startUs > 0) {
                // Decoding has to begin at a sync sample, so output can begin before startUs;
                // those early samples are dropped further down.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // path holds the output MIME type. The rate and channel count come from the source and
            // are corrected if the decoder reports a different PCM format.
            MediaFormat outputFormat = MediaFormat.createAudioFormat(path, sampleRate, channels);
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            encoder = MediaCodec.createEncoderByType(path);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // The muxer is created but not started; drainEncoder adds the track and starts it once
            // the encoder's output format is known.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
            ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();
            ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
            encoderOutputBuffers = encoder.getOutputBuffers();
            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            boolean extractorDone = false;
            boolean decoderDone = false;
            boolean decoderOutputStarted = false;
            // Holds the last percent reported, so the listener hears only changes.
            int lastProgress = -1;
            // bytes of one PCM frame (16 bit samples for every channel)
            int frameSize = 2 * channels;

            while (!encoderDone) {
                if (stopped) {
                    Logger.debug(TAG, "transcode stopped");
                    return;
                }
                if (!extractorDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoderInputBuffers[inIndex];
                        buffer.clear();
                        int size = extractor.readSampleData(buffer, 0);
                        long sampleTime = extractor.getSampleTime();
                        // Input ends when the extractor runs out or a sample lies past endUs. A
                        // zero-length end-of-stream buffer is queued so the decoder flushes what
                        // it still holds.
                        if (size < 0 || sampleTime > endUs) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            extractorDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, sampleTime, 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int outIndex = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                    if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        decoderOutputBuffers = decoder.getOutputBuffers();
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat decodedFormat = decoder.getOutputFormat();
                        int decodedRate = decodedFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        int decodedChannels = decodedFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        // If the decoded PCM differs from the source format, the encoder is
                        // stopped, reconfigured and restarted with the decoded values so the bytes
                        // it reads match its configuration.
                        if (decodedRate != sampleRate || decodedChannels != channels) {
                            sampleRate = decodedRate;
                            channels = decodedChannels;
                            // frameSize drives the timestamp step below, so it must follow the
                            // channel count.
                            frameSize = 2 * channels;
                            outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
                            outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
                            encoder.stop();
                            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                            encoder.start();
                            encoderInputBuffers = encoder.getInputBuffers();
                            encoderOutputBuffers = encoder.getOutputBuffers();
                        }
                        // The main loop drains the encoder only after the decoder has produced
                        // output.
                        decoderOutputStarted = true;
                    } else if (outIndex >= 0) {
                        decoderOutputStarted = true;
                        // End-of-stream can arrive on an empty buffer; last keeps the inner loop
                        // running once even with nothing left, so the encoder still receives the
                        // flag.
                        boolean last = (decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        ByteBuffer pcm = decoderOutputBuffers[outIndex];
                        pcm.position(decoderInfo.offset);
                        pcm.limit(decoderInfo.offset + decoderInfo.size);
                        long ptsUs = decoderInfo.presentationTimeUs;
                        // samples before the start (the seek lands on the sync sample before it)
                        // are dropped
                        if (ptsUs >= startUs || last) {
                            // Timestamps are shifted so output starts at 0; max keeps a final
                            // buffer before startUs from going negative. Start 1,500,000 and pts
                            // 1,523,000 give 23,000.
                            long outPtsUs = Math.max(0, ptsUs - startUs);
                            // One PCM buffer may span several encoder input buffers.
                            while (pcm.hasRemaining() || last) {
                                int encIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                                // With no free encoder input, draining its output frees capacity.
                                // stopped is checked so a cancel can exit even while the encoder
                                // stays full.
                                if (encIndex < 0) {
                                    drainEncoder();
                                    if (stopped) {
                                        return;
                                    }
                                    continue;
                                }
                                ByteBuffer encBuffer = encoderInputBuffers[encIndex];
                                encBuffer.clear();
                                int chunk = Math.min(pcm.remaining(), encBuffer.remaining());
                                // Copying through a duplicate leaves pcm's own limit unchanged, so
                                // its position is advanced by hand.
                                ByteBuffer slice = pcm.duplicate();
                                slice.limit(pcm.position() + chunk);
                                encBuffer.put(slice);
                                pcm.position(pcm.position() + chunk);
                                // The flag goes only on the chunk that empties the final buffer;
                                // an empty final buffer sends a zero-length end-of-stream chunk at
                                // once.
                                boolean eos = last && !pcm.hasRemaining();
                                encoder.queueInputBuffer(encIndex, 0, chunk, outPtsUs,
                                        eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                                // The step is the duration of the frames just queued. 4096 bytes
                                // of stereo give 1024 frames, and at 44100 Hz that is
                                // 1,024,000,000 / 44100 = 23219 µs after integer division.
                                outPtsUs += (chunk / frameSize) * 1000000L / sampleRate;
                                if (eos) {
                                    break;
                                }
                            }
                            // Percent of the range covered so far, capped at 100; with start 0,
                            // end 10,000,000 and pts 2,500,000 it reports 25.
                            if (endUs != Long.MAX_VALUE && endUs > startUs) {
                                int progress = (int) (Math.min(ptsUs - startUs, endUs - startUs) * 100 / (endUs - startUs));
                                if (progress != lastProgress && progressListener != null && !stopped) {
                                    lastProgress = progress;
                                    progressListener.onProgress(progress);
                                }
                            }
                        }
                        // The decoder buffer can be returned because its bytes were already copied
                        // into encoder inputs.
                        decoder.releaseOutputBuffer(outIndex, false);
                        if (last) {
                            decoderDone = true;
                        }
                    }
                }
                if (decoderOutputStarted) {
                    // Draining every pass keeps encoded output from backing up and blocking
                    // encoder input.
                    drainEncoder();
                }
            }
            // stop() finalizes the file and is reached only after the encoder has emitted
            // end-of-stream; the muxer itself is released in finally.
            muxer.stop();
            Logger.info(TAG, "transcode finish:" + outputPath);
            if (!stopped && completionListener != null) {
                completionListener.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any codec, extractor or muxer exception ends the run with an error report, and
            // finally still releases everything.
            reportError(e.getMessage());
        } finally {
            releaseQuietly(extractor, decoder);
        }
    }

    /**
     * Moves what the encoder has ready into the muxer, which starts with the encoder's output
     * format.
     */
    private void drainEncoder() {
        while (true) {
            int outIndex = encoder.dequeueOutputBuffer(encoderInfo, 0);
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The encoder reports its output format before its first encoded frame. MediaMuxer
                // needs all tracks added before start, so the single track is added and started
                // here.
                muxerTrack = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (outIndex >= 0) {
                ByteBuffer data = encoderOutputBuffers[outIndex];
                boolean config = (encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Codec config buffers are skipped because the format given to addTrack already
                // carries that data.
                if (!config && encoderInfo.size > 0 && muxerTrack != -1) {
                    data.position(encoderInfo.offset);
                    data.limit(encoderInfo.offset + encoderInfo.size);
                    muxer.writeSampleData(muxerTrack, data, encoderInfo);
                }
                encoder.releaseOutputBuffer(outIndex, false);
                if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // Returning right after end-of-stream lets the main loop exit on its next
                    // check.
                    encoderDone = true;
                    return;
                }
            }
        }
    }

    private void reportError(String message) {
        Logger.error(TAG, "transcode error:" + message);
        // After a cancel, errors are only logged. The code passed to the listener is always -1.
        if (!stopped && errorListener != null) {
            errorListener.onError(message, -1);
        }
    }

    private void releaseQuietly(MediaExtractor extractor, MediaCodec decoder) {
        try {
            extractor.release();
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
