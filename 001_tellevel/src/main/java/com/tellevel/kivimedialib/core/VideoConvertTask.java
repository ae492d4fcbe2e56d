/*
 * Runs one conversion of a media file to an output path and tracks its progress in a
 * ConvertTaskStatus. The constructors pick an AudioExtractConverter on API 18 and up. start passes
 * the input and output paths to that converter's start2, along with a listener. That listener
 * updates status first and then forwards each event to the caller's listener. pause and cancel
 * only set status.
 */
package com.tellevel.kivimedialib.core;

import android.os.Build;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimedialib.core.task.ExportCallback;
import com.tellevel.kivimedialib.core.media.AudioExtractConverter;
import com.tellevel.kivimedialib.core.pojo.FileItem;

public class VideoConvertTask {

    private final static String TAG = VideoConvertTask.class.getSimpleName();

    /**
     * WaitForConvert is the starting value. start sets Converting, and the converter callbacks set
     * Complete or Error. pause sets Pause and cancel sets Cancel.
     */
    public enum ConvertTaskStatus {
        WaitForConvert,
        Converting,
        Pause,
        Complete,
        Cancel,
        Error
    }

    private ExportCallback converter;
    private FileItem mediaFile;
    private String outputPath;
    /**
     * volatile, so a getStatus call on any thread sees the latest value written by start, the
     * callbacks, pause or cancel.
     */
    private volatile ConvertTaskStatus status = ConvertTaskStatus.WaitForConvert;
    private ConvertListener listener2;

    /**
     * This constructor leaves mediaFile, outputPath and the listener null. mediaFile and
     * outputPath must be set through the setters before start, which reads mediaFile.getPath().
     */
    public VideoConvertTask() {
        initConverter();
    }

    public VideoConvertTask(FileItem mediaFile, String outputPath, ConvertListener listener) {
        this.mediaFile = mediaFile;
        this.outputPath = outputPath;
        this.listener2 = listener;
        initConverter();
    }

    /**
     * Below API 18 converter stays null, so start is only usable on API 18 and up.
     */
    private void initConverter() {
        // MediaMuxer needs API 18
        if (Build.VERSION.SDK_INT >= 18) {
            converter = new AudioExtractConverter();
        }
    }

    public ConvertTaskStatus getStatus() {
        return status;
    }

    public FileItem getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(FileItem mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public ConvertListener getListener() {
        return listener2;
    }

    public void setListener(ConvertListener listener) {
        this.listener2 = listener;
    }

    /**
     * listener2 is read when each callback fires, so a listener set after start still receives
     * later events. Status becomes Converting before start2 is called. The callbacks later move
     * it to Complete or Error.
     */
    public void start() {
        status = ConvertTaskStatus.Converting;
        // Each callback updates status before forwarding. A caller's listener that reads getStatus
        // inside onComplete or onError therefore already sees Complete or Error.
        converter.start2(mediaFile.getPath(), outputPath, new ConvertListener() {
            @Override
            public void onProgress(int progress) {
                if (listener2 != null) {
                    listener2.onProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                status = ConvertTaskStatus.Complete;
                if (listener2 != null) {
                    listener2.onComplete();
                }
            }

            @Override
            public void onError(int errorCode) {
                status = ConvertTaskStatus.Error;
                Logger.debug(TAG, "convertVideoToAudio error! errorCode:" + errorCode);
                if (listener2 != null) {
                    listener2.onError(errorCode);
                }
            }
        });
    }

    public void pause() {
        status = ConvertTaskStatus.Pause;
    }

    public void cancel() {
        status = ConvertTaskStatus.Cancel;
    }
}
