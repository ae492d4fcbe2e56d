/*
 * Cuts and joins media with the platform MediaExtractor and MediaMuxer, copying encoded samples
 * without decoding them. trimVideo lays a range of an audio file under a range of a video,
 * cutVideo keeps a range of a video track alone, and cutMusic keeps a range of an audio track.
 * Audio is copied only when it is already AAC; otherwise ensureAacAudio starts a transcoding task
 * and returns false, the calling method frees what it opened and returns, and the task's
 * completion callback runs the same method again on the converted file. Output timestamps are
 * rebuilt from zero by adding one estimated sample interval per written sample. The muxer and the
 * progress count are fields that every call on an instance shares, so calls on one instance need
 * to run one after another.
 */
package com.tellevel.kivimedialib.core.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.widget.Toast;

import com.media.video.util.MediaUtils;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimedialib.R;
import com.tellevel.kivimedialib.util.StorageDirs;
import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.tellevel.kivimedialib.core.task.AbstractMediaTask;
import com.tellevel.kivimedialib.core.task.MediaService;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MuxerMediaService implements MediaService {
    private static final String TAG = MuxerMediaService.class.getSimpleName();
    /**
     * Created anew by each of trimVideo, cutVideo and cutMusic, and released at the end of a
     * finished run or when a conversion has to run first.
     */
    private MediaMuxer muxer = null;
    /**
     * Progress of trimVideo, carried through the conversion that may run before it and the rerun
     * after it. It is not reset between calls, so the step taken after the video loop starts from
     * whatever value it holds then.
     */
    private int progress;
    /**
     * Set by release and read only by the progress listener of the conversions that ensureAacAudio
     * starts. Once set it stays set, so every later conversion by this instance stops at its first
     * progress report.
     */
    private boolean cancelled = false;

    @Override
    public void trimVideo(final Context context, ClipRange clipRange, final VideoCallback callback) {
        // Output goes to the studio directory, named by the current time in milliseconds, with no
        // extension.
        final String outputPath = StorageDirs.getStudioDirectory()+ "/" + String.valueOf(System.currentTimeMillis());
        // ClipRange carries the audio file's path in its title, and its fade-in and fade-out
        // values serve as the audio's start and end in milliseconds; startMs and endMs bound the
        // video.
        final String audioPath = clipRange.getTitle();
        String videoPath = clipRange.getPath();
        // If the output file can't be created, the caller gets onFinish(-1) and nothing else is
        // opened.
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onFinish(-1);
            }
            return;
        }
        try {
            MediaExtractor audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioPath);
            int audioTrackIndex = -1;
            String mime = "";
            // Takes the first track whose mime starts with audio/, and mime keeps that track's
            // type for the AAC check.
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = audioExtractor.getTrackFormat(i);
                mime = trackFormat.getString(MediaFormat.KEY_MIME);
                Logger.info(TAG, "mime:" + mime);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audioTrackIndex = i;
                    break;
                }
            }
            // With no audio track, mime would still hold the last track's type, so it is cleared
            // and can't match AAC.
            if (audioTrackIndex == -1) {
                mime = "";
            }
            boolean isAcc = ensureAacAudio(context, mime, audioPath, clipRange.getFadeInMs(), clipRange.getFadeOutMs(), new TrimCallback() {
                @Override
                public void onProgress(int progress) {
                    // Conversion progress fills 90% of this method's own count, e.g. 50 becomes
                    // 45, while the caller is given the conversion's value unchanged.
                    MuxerMediaService.this.progress = (int)(progress * 0.9f);
                    if(callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onFailure(String outputPath) {
                    // ensureAacAudio calls onFailure when the conversion completes. The converted
                    // file holds only the audio range, so the rerun reads it from 0 to its full
                    // length.
                    clipRange.setTitle(outputPath);
                    clipRange.setFadeInMs(0);
                    clipRange.setFadeOutMs(MediaInfo2.getDuration(new File(outputPath)));
                    trimVideo(context, clipRange, callback);
                }

                @Override
                public void onFinish(int code) {
                    if(callback != null) {
                        callback.onFinish(code);
                    }
                }
            });
            // The conversion now carries the work on, so this run frees its extractor and muxer,
            // deletes the file the muxer created, and returns. The caller hears back through the
            // listener above.
            if(!isAcc) {
                Logger.debug(TAG,"wait for audio format convert~");
                audioExtractor.release();
                muxer.release();
                new File(outputPath).delete();
                return;
            }
            // Tracks have to be added to the muxer before start, audio first and then video.
            audioExtractor.selectTrack(audioTrackIndex);
            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndex);
            audioFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            int writeAudioTrackIndex = muxer.addTrack(audioFormat);
            MediaExtractor videoExtractor = new MediaExtractor();
            // The video is read from the clip's path, taking its first track whose mime starts
            // with video/.
            videoExtractor.setDataSource(videoPath);

            int videoTrackIndex = -1;
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = videoExtractor.getTrackFormat(i);
                mime = trackFormat.getString(MediaFormat.KEY_MIME);
                Logger.info(TAG, "mime:" + mime);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }


            videoExtractor.selectTrack(videoTrackIndex);
            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIndex);
            int writeVideoTrackIndex = muxer.addTrack(videoFormat);
            // The source's rotation goes into the output as an orientation hint, which MediaMuxer
            // accepts only before start.
            int videoRotation = MediaInfo2.getRotation(new File(videoPath));
            Logger.debug(TAG, "videoRotation:" + videoRotation);
            muxer.setOrientationHint(videoRotation);
            muxer.start();

            // One 500 KiB buffer is reused for every sample of both tracks. Each sample is written
            // before the next one is read into it.
            ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Estimate the sample interval from two consecutive samples, then rewind the track
            videoExtractor.readSampleData(inputBuffer, 0);
            // The flags are compared as a whole, so a sample is skipped only when its flags are
            // exactly SAMPLE_FLAG_SYNC. The interval is then taken between the next two samples,
            // e.g. times 33,366 and 66,733 µs give 33,367 µs.
            if (videoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                videoExtractor.advance();
            }
            videoExtractor.readSampleData(inputBuffer, 0);
            long presentationTimeUs = videoExtractor.getSampleTime();
            videoExtractor.advance();
            videoExtractor.readSampleData(inputBuffer, 0);
            long secondPTSUs = videoExtractor.getSampleTime();
            long videoStampTime = Math.abs(secondPTSUs - presentationTimeUs);
            Logger.debug(TAG, "videoStampTime:" + videoStampTime);
            videoExtractor.unselectTrack(videoTrackIndex);
            videoExtractor.selectTrack(videoTrackIndex);
            // A start of -1 means no start is set, and reading begins wherever the extractor
            // stands. The seek lands on the sync sample at or before the start, so the clip may
            // begin a little early.
            if (clipRange.getStartMs() != -1) {
                long start = clipRange.getStartMs();
                videoExtractor.seekTo(start * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            long videoWriteTime = -1;
            // This is the part of 100 that the conversion did not use. Half of it is added once
            // the video is written, e.g. 90 after a conversion leaves 10 and gives 95, while AAC
            // input on a fresh instance leaves 100 and gives 50.
            int remainingProgress = 100 - this.progress;
            while (true) {
                int inputBufferSize = videoExtractor.readSampleData(inputBuffer, 0);
                if (inputBufferSize < 0) {
                    videoExtractor.unselectTrack(videoTrackIndex);
                    break;
                } else {
                    int sampleFlag = videoExtractor.getSampleFlags();
                    long presentationTimeUs1 = videoExtractor.getSampleTime();
                    Logger.debug(TAG, "presentationTimeUs:" + presentationTimeUs1);
                    if (videoWriteTime == -1) {
                        videoWriteTime = presentationTimeUs1;
                    }
                    videoExtractor.advance();
                    // bufferInfo starts with presentationTimeUs 0, so the written times run 0, d,
                    // 2d and so on, where d is the measured interval, whatever the source times
                    // were.
                    bufferInfo.size = inputBufferSize;
                    bufferInfo.flags = sampleFlag;
                    bufferInfo.offset = 0;
                    muxer.writeSampleData(writeVideoTrackIndex, inputBuffer, bufferInfo);
                    bufferInfo.presentationTimeUs += videoStampTime;
                    long percent = (videoExtractor.getSampleTime()) / 1000;
                    // The end check comes after the write, so the first sample at or past endMs is
                    // still included. With no start set, the video runs to its last sample.
                    if (clipRange.getStartMs() != -1 && presentationTimeUs1 >= clipRange.getEndMs() * 1000L) {
                        videoExtractor.unselectTrack(videoTrackIndex);
                        Logger.debug(TAG, "video all time:" + bufferInfo.presentationTimeUs);
                        Logger.debug(TAG, "video data write to configured end time,end now");
                        break;
                    }
                }
            }
            // The compound assignment casts the float sum back to int, dropping any fraction.
            this.progress += remainingProgress*0.5f;
            if(callback != null) {
                callback.onProgress(this.progress);
            }


            // Audio times restart from 0 like the video's, so both tracks line up at the start of
            // the output.
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
            audioExtractor.readSampleData(inputBuffer, 0);
            if (audioExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                audioExtractor.advance();
            }
            audioExtractor.readSampleData(inputBuffer, 0);
            long firstPTUs = audioExtractor.getSampleTime();
            audioExtractor.advance();
            audioExtractor.readSampleData(inputBuffer, 0);
            long secondPTUs = audioExtractor.getSampleTime();
            long audioStampTime = Math.abs(secondPTUs - firstPTUs);
            Logger.debug(TAG, "audioStampTime:" + audioStampTime);
            audioExtractor.unselectTrack(audioTrackIndex);
            audioExtractor.selectTrack(audioTrackIndex);
            // Audio starts at the sync sample at or before the fade-in time; -1 means reading from
            // wherever the extractor stands.
            if (clipRange.getFadeInMs() != -1) {
                long start = clipRange.getFadeInMs();
                audioExtractor.seekTo(start * 1000,  MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            long audioWriteTime = -1;
            while (true) {
                int inputBufferSize = audioExtractor.readSampleData(inputBuffer, 0);
                if (inputBufferSize < 0) {
                    break;
                } else {
                    long presentationTimeUs1 = audioExtractor.getSampleTime();
                    if (audioWriteTime == -1) {
                        audioWriteTime = presentationTimeUs1;
                    }
                    audioBufferInfo.flags = audioExtractor.getSampleFlags();
                    audioExtractor.advance();
                    audioBufferInfo.size = inputBufferSize;
                    audioBufferInfo.offset = 0;
                    muxer.writeSampleData(writeAudioTrackIndex, inputBuffer, audioBufferInfo);
                    audioBufferInfo.presentationTimeUs += audioStampTime;
                    // Audio stops once its rebuilt time passes the video's final rebuilt time, so
                    // it ends within one sample after the video. It also stops after writing a
                    // source sample that lies past the fade-out time.
                    if (audioBufferInfo.presentationTimeUs > bufferInfo.presentationTimeUs) {
                        Logger.debug(TAG, "audio presentationTimeUs:" + presentationTimeUs1);
                        Logger.debug(TAG, "composerConfiguration.getAudioStartTime()" + clipRange.getFadeInMs()*1000);
                        Logger.debug(TAG, "audio all Time:" + audioBufferInfo.presentationTimeUs);
                        Logger.debug(TAG, "audio data write to video end time,end now");
                        break;
                    } else if(clipRange.getFadeOutMs()!=-1 && presentationTimeUs1 > clipRange.getFadeOutMs() * 1000L) {
                        Logger.debug(TAG, "audio data write to configured end time,end now");
                        break;
                    }
                }
            }
            // 100 is reported before the muxer stops, and onSuccess follows with the info read
            // from the finished file.
            if(callback != null) {
                callback.onProgress(100);
            }
            // stop finishes the MP4 file, so the file is read for onSuccess only after it.
            muxer.stop();
            muxer.release();
            videoExtractor.release();
            audioExtractor.release();
            Logger.info(TAG, "compose finish");
            if (callback != null) {
                callback.onSuccess(MediaInfo2.getVideoInfo(new File(outputPath)));
            }

        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onFinish(-1);
            }
        }
    }


    @Override
    public void cutVideo(final Context context, final String videoPath,  final int startTime, final int endTime, final VideoCallback callback) {
        // Output goes to the app's mediaTemp directory on external storage, named by the time in
        // milliseconds. Only the video track is copied, so the result has no sound.
        final String outputPath = context.getExternalFilesDir("mediaTemp").getPath()+ "/" + String.valueOf(System.currentTimeMillis());
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onFinish(-1);
            }
            return;
        }
        try {
            MediaExtractor videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoPath);
            int videoTrackIndex = -1;
            // There is no break here, so when a file has several video tracks the last one is
            // used.
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = videoExtractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                Logger.info(TAG, "mime:" + mime);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    videoTrackIndex = i;
                }
            }


            videoExtractor.selectTrack(videoTrackIndex);
            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIndex);
            int writeVideoTrackIndex = muxer.addTrack(videoFormat);
            int videoRotation = MediaInfo2.getRotation(new File(videoPath));
            Logger.debug(TAG, "videoRotation:" + videoRotation);
            muxer.setOrientationHint(videoRotation);
            muxer.start();

            ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            videoExtractor.readSampleData(inputBuffer, 0);
            if (videoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                videoExtractor.advance();
            }
            videoExtractor.readSampleData(inputBuffer, 0);
            long presentationTimeUs = videoExtractor.getSampleTime();
            videoExtractor.advance();
            videoExtractor.readSampleData(inputBuffer, 0);
            long secondPTSUs = videoExtractor.getSampleTime();
            long videoStampTime = Math.abs(secondPTSUs - presentationTimeUs);
            Logger.debug(TAG, "videoStampTime:" + videoStampTime);
            videoExtractor.unselectTrack(videoTrackIndex);
            videoExtractor.selectTrack(videoTrackIndex);
            // The duration from MediaUtils.getDuration is used only to scale the progress value.
            long videoDuration = MediaUtils.getDuration(videoPath);
            Logger.debug(TAG, "videoDuration:" + videoDuration);
            // Unlike in trimVideo, the seek is always made, so startTime 0 reads from the
            // beginning. The millisecond times are multiplied as long, since e.g. 3,000,000 ms
            // times 1000 would overflow an int.
            videoExtractor.seekTo(startTime*1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    int inputBufferSize = videoExtractor.readSampleData(inputBuffer, 0);
                    if (inputBufferSize < 0) {
                        videoExtractor.unselectTrack(videoTrackIndex);
                        break;
                    } else {
                        int sampleFlag = videoExtractor.getSampleFlags();
                        long presentationTimeUs1 = videoExtractor.getSampleTime();
                        // The end check comes before the write, so samples past endTime are left
                        // out and a sample at exactly endTime is kept.
                        if (presentationTimeUs1 > endTime*1000L) {
                            videoExtractor.unselectTrack(videoTrackIndex);
                            break;
                        }
                        videoExtractor.advance();
                        bufferInfo.size = inputBufferSize;
                        bufferInfo.flags = sampleFlag;
                        bufferInfo.offset = 0;
                        muxer.writeSampleData(writeVideoTrackIndex, inputBuffer, bufferInfo);
                        bufferInfo.presentationTimeUs += videoStampTime;
                        long percent = (videoExtractor.getSampleTime())/1000;
                        if(callback!= null) {
                            // The value passed on is the next sample's time in milliseconds
                            // divided by videoDuration, in integer arithmetic.
                            callback.onProgress((int) (percent/videoDuration));
                        }
                }
            }
            muxer.stop();
            muxer.release();
            videoExtractor.release();
            Logger.info(TAG, "finish");
            if (callback!=null){
                callback.onSuccess(MediaInfo2.getVideoInfo(new File(outputPath)));
            }

        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null ) {
                callback.onFinish(-1);
            }
        }
    }

    @Override
    public void cutMusic(final Context context, final String mediaPath, final int startTime, final int endTime, final MusicCallback callback) {
        final String outputPath = context.getExternalFilesDir("mediaTemp").getPath()+ "/" + String.valueOf(System.currentTimeMillis());
        try {
            this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onFinish(-1);
            }
            return;
        }
        try {
            MediaExtractor audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(mediaPath);
            int audioTrackIndex = -1;
            String mime = "";
            // There is no break here, so the last audio track found is used and mime holds its
            // type for the AAC check. With no audio track, mime stays empty.
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = audioExtractor.getTrackFormat(i);
                String trackMime = trackFormat.getString(MediaFormat.KEY_MIME);
                Logger.info(TAG, "mime:" + trackMime);
                if (trackMime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    mime = trackMime;
                }
            }
            // The trim range is handed to the conversion as well. On completion, cutMusic runs
            // again on the converted file, which holds only that range, from 0 to its length.
            boolean isAcc = ensureAacAudio(context, mime, mediaPath, startTime, endTime, new TrimCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFailure(String convertPath) {
                    Logger.info(TAG, "encode to acc success");
                    // For example, startTime 10,000 and endTime 25,000 become 0 and 15,000 on the
                    // converted file.
                    cutMusic(context,convertPath,0,endTime - startTime,callback);
                }

                @Override
                public void onFinish(int code) {
                    if(callback != null) {
                        callback.onFinish(code);
                    }
                }
            });
            // The conversion now carries the work on. This run frees what it opened, deletes the
            // muxer's file and returns, and the caller hears back through the listener above.
            if (!isAcc) {
                audioExtractor.release();
                muxer.release();
                new File(outputPath).delete();
                return;
            }
            audioExtractor.selectTrack(audioTrackIndex);
            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndex);
            audioFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            int writeAudioTrackIndex = muxer.addTrack(audioFormat);
            muxer.start();

            ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
            audioExtractor.readSampleData(inputBuffer, 0);
            if (audioExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                audioExtractor.advance();
            }
            audioExtractor.readSampleData(inputBuffer, 0);
            long firstPTUs = audioExtractor.getSampleTime();
            audioExtractor.advance();
            audioExtractor.readSampleData(inputBuffer, 0);
            long secondPTUs = audioExtractor.getSampleTime();
            long audioStampTime = Math.abs(secondPTUs - firstPTUs);
            Logger.debug(TAG, "audioStampTime:" + audioStampTime);
            audioExtractor.unselectTrack(audioTrackIndex);
            audioExtractor.selectTrack(audioTrackIndex);
            // The seek goes to the sync sample at or before startTime; after a conversion this is
            // 0.
            audioExtractor.seekTo(startTime *1000L,  MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    int inputBufferSize = audioExtractor.readSampleData(inputBuffer, 0);
                    if (inputBufferSize < 0) {
                        break;
                    } else {
                        long presentationTimeUs1 = audioExtractor.getSampleTime();
                        // Samples past endTime are dropped before they are written. The rebuilt
                        // times start at 0, so the output runs from 0 to about endTime minus the
                        // seek point.
                        if (presentationTimeUs1 > endTime*1000L) {
                            audioExtractor.unselectTrack(audioTrackIndex);
                            break;
                        }
                        audioBufferInfo.flags = audioExtractor.getSampleFlags();
                        audioExtractor.advance();
                        audioBufferInfo.size = inputBufferSize;
                        audioBufferInfo.offset = 0;
                        muxer.writeSampleData(writeAudioTrackIndex, inputBuffer, audioBufferInfo);
                        audioBufferInfo.presentationTimeUs += audioStampTime;
                    }
                }
            muxer.stop();
            muxer.release();
            audioExtractor.release();
            Logger.info(TAG, "finish");
            if (callback!=null){
                // Same order as in cutVideo: the muxer is stopped and released first, then the
                // finished file is read for onSuccess.
                callback.onSuccess(MediaInfo2.getMusicInfo(new File(outputPath)));
            }

        } catch (IOException e) {
            e.printStackTrace();
            if(callback !=null ) {
                callback.onFinish(-1);
            }
        }
    }

    @Override
    public void release() {
        // A copy already under way is not stopped; the flag only reaches the conversions this
        // instance starts.
        cancelled = true;
    }

    // Returns true when the audio is already AAC; otherwise starts a conversion and reports through the callback.
    private boolean ensureAacAudio(final Context context, String mime, String path, int startTime, int endTime, final TrimCallback callback) {
        // An empty mime, meaning no audio track, goes to the conversion, which reports the error.
        String saveDir = context.getExternalFilesDir("mediaTemp").getPath();
        // Only audio/mp4a-latm counts as AAC, and the caller may copy its samples at once.
        if(mime.equals("audio/mp4a-latm")) {
            return true;
        } else {
            final String timestamp = String.valueOf(System.currentTimeMillis());
            final AbstractMediaTask task = new AacTranscodeTask();
            // The conversion writes a new file in mediaTemp named by the time, holding only the
            // part of the source between the given start and end.
            final String  outputPath = saveDir+"/"+timestamp;
            task.setPath("audio/mp4a-latm")
                    .setTitleAndOutput( path, outputPath)
                    .setStartMs(startTime)
                    .setEndMs(endTime)
                    .setProgressListener(new AbstractMediaTask.ProgressListener() {

                        @Override
                        public void onProgress(int progress) {
                            // Once cancelled, each progress report releases the task and deletes
                            // its partial output, and the caller's callback hears nothing more.
                            if(cancelled) {
                                task.release();
                                new File(outputPath).delete();
                            } else {
                                if(callback!=null) {
                                    callback.onProgress(progress);
                                }
                            }
                        }
                    })
                    .setCompletionListener(new AbstractMediaTask.CompletionListener() {
                        @Override
                        public void onComplete() {
                            Logger.info(TAG, "encode to acc success");
                            if(callback != null) {
                                // The converted path goes to onFailure, which in both callers runs
                                // the cut again on it. The file is deleted only after that call
                                // returns, and on AAC input the rerun writes its output before
                                // returning.
                                callback.onFailure(outputPath);
                            }
                            new File(outputPath).delete();
                        }
                    })
                    .setErrorListener(new AbstractMediaTask.ErrorListener() {
                        @Override
                        public void onError(String message, final int code) {
                            // A Toast needs the main thread, so the error is posted there. The
                            // caller's onFinish with the task's code then runs on the main thread
                            // too.
                            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context,context.getResources().getString(R.string.format_not_support),Toast.LENGTH_SHORT).show();
                                    if(callback != null) {
                                        callback.onFinish(code);
                                    }
                                }
                            });
                        }
                    })
                    .prepare()
                    .start();
        }
        // Reached only after a conversion has started; the callers treat false as a signal to wait
        // for the callbacks.
        return false;
    }

    /**
     * Returns true at once when the file's first audio track is AAC, and false when the file can't
     * be opened. Otherwise it starts a conversion of the whole file, returns false, and answers
     * later through callback.onResult.
     */
    @Override
    public boolean prepareFile(final Context context, String path, final ResultCallback callback) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        int audioTrackIndex = -1;
        String mime = "";
        // Takes the first audio track, as trimVideo does, and clears mime when there is none.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            mime = trackFormat.getString(MediaFormat.KEY_MIME);
            Logger.info(TAG, "mime:" + mime);
            if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                audioTrackIndex = i;
                break;
            }
        }
        if (audioTrackIndex == -1) {
            mime = "";
        }
        if ("audio/mp4a-latm".equals(mime)) {
            return true;
        } else {
            String saveDir = context.getExternalFilesDir("mediaTemp").getPath();
            final String timestamp = String.valueOf(System.currentTimeMillis());
            final AbstractMediaTask task = new AacTranscodeTask();
            final String outputPath = saveDir+"/"+timestamp;
            task.setPath("audio/mp4a-latm")
                    .setTitleAndOutput(path, outputPath)
                    .setStartMs(0)
                    .setEndMs(MediaInfo2.getDuration(new File(path)))
                    .setProgressListener(new AbstractMediaTask.ProgressListener() {

                        @Override
                        public void onProgress(int progress) {
                            // The first progress report releases the task and answers true, so the
                            // conversion runs only far enough to show that it gets under way. Its
                            // output path is not passed on.
                            task.release();
                            if(callback!=null) {
                                callback.onResult(true);
                            }
                        }
                    })
                    .setCompletionListener(new AbstractMediaTask.CompletionListener() {
                        @Override
                        public void onComplete() {
                           // Completion only frees the task, since the answer was already given on
                           // the first progress report.
                           task.release();
                        }
                    })
                    .setErrorListener(new AbstractMediaTask.ErrorListener() {
                        @Override
                        public void onError(String message, final int code) {
                            // An error that comes before any progress report answers false.
                            task.release();
                            if(callback!=null) {
                                callback.onResult(false);
                            }
                        }
                    })
                    .prepare()
                    .start();
        }

        return false;

    }
}
