/*
 * Wraps one video-to-audio job: the source MediaFile, the output path and an optional listener. A
 * converter is chosen by SDK level at construction, and start() hands the paths to it with a
 * ConvertTaskListener that writes the final status back here. Status becomes Converting on start,
 * then Complete or Error from the converter's thread. pause() and cancel() only set the status
 * field; they never reach the converter.
 */
package com.tellevel.kivimedialib.core;

import android.os.Build;

import com.tellevel.kivimedialib.core.media.AudioExtractConverter;
import com.tellevel.kivimedialib.core.media.NoOpConverter;
import com.tellevel.kivimedialib.core.model.MediaFile;
import com.tellevel.kivimedialib.core.task.ExportCallback;

/**
 * Hỗ trợ convert video sang audio
 */
public class VideoConvertTask {
    static final String TAG = VideoConvertTask.class.getSimpleName();
    /**
     * Volatile because the converter's worker thread writes Complete or Error while other threads
     * read it through getStatus().
     */
    volatile ConvertTaskStatus status = ConvertTaskStatus.WaitForConvert;
    private MediaFile mediaFile;
    private String outputPath;
    private ExportCallback converter;

    ConvertListener listener;

    public VideoConvertTask() {
        initConverter();
    }

    public VideoConvertTask(MediaFile mediaFile, String outputPath, ConvertListener listener) {
        this.mediaFile = mediaFile;
        this.outputPath = outputPath;
        this.listener = listener;
        initConverter();
    }

    private void initConverter() {
        // MediaMuxer chỉ có từ JELLY_BEAN_MR2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            converter = new AudioExtractConverter();
        } else {
            // The fallback converter does nothing, so on these devices start() leaves the status
            // at Converting and no callback arrives.
            converter = new NoOpConverter();
        }
    }

    public ConvertTaskStatus getStatus() {
        return status;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public ConvertListener getListener() {
        return listener;
    }

    public void setListener(ConvertListener listener) {
        this.listener = listener;
    }

    public enum ConvertTaskStatus {
        WaitForConvert,
        Converting,
        Pause,
        Complete,
        Cancel,
        Error
    }

    public void start() {
        status = ConvertTaskStatus.Converting;
        // mediaFile must be set before this call, since the no-argument constructor leaves it
        // null.
        converter.startConvert(mediaFile.getPath(), outputPath, new ConvertTaskListener(this));
    }

    public void pause() {
        status = ConvertTaskStatus.Pause;
    }

    public void cancel() {
        status = ConvertTaskStatus.Cancel;
    }
}
