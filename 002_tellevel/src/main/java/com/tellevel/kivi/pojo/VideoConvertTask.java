/*
 * Tracks one audio extraction from a KiviVideo to destPath. startTask hands the work to
 * AudioExtractor and wraps the caller's listener, so the status moves to Complete or Error as
 * callbacks arrive. pauseTask and cancelTask only change the status field.
 */
package com.tellevel.kivi.pojo;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.core.AudioExtractor;

public class VideoConvertTask {
    private KiviVideo sourceVideo;
    private String destPath;
    private AudioExtractor.ProgressListener convertListener;
    /**
     * Volatile so that status written by the extractor's callbacks is visible to other threads
     * calling getConvertTaskStatus. It starts as WaitForConvert.
     */
    private volatile ConvertTaskStatus convertTaskStatus = ConvertTaskStatus.WaitForConvert;

    public enum  ConvertTaskStatus{
        WaitForConvert,Converting,Pause,Complete,Cancel,Error
    }

    private static final String TAG = VideoConvertTask.class.getSimpleName();
    public VideoConvertTask(KiviVideo sourceVideo, String destPath, AudioExtractor.ProgressListener convertListener) {
        this.sourceVideo = sourceVideo;
        this.destPath = destPath;
        this.convertListener = convertListener;
    }

    /**
     * Leaves sourceVideo and destPath null, so set them before startTask, which dereferences
     * sourceVideo.
     */
    public VideoConvertTask() {
    }

    public ConvertTaskStatus getConvertTaskStatus() {
        return convertTaskStatus;
    }

    public KiviVideo getSourceVideo() {
        return sourceVideo;
    }

    public void setSourceVideo(KiviVideo sourceVideo) {
        this.sourceVideo = sourceVideo;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public AudioExtractor.ProgressListener getConvertListener() {
        return convertListener;
    }

    public void setConvertListener(AudioExtractor.ProgressListener convertListener) {
        this.convertListener = convertListener;
    }

    /**
     * The status becomes Converting before extraction starts. The listener is checked for null
     * inside each callback, so it can be set or cleared after start, and progress values pass
     * through unchanged.
     */
    public void startTask(){
        convertTaskStatus = ConvertTaskStatus.Converting;
        AudioExtractor.getInstance().extractAsync(sourceVideo.getPath(), destPath, new AudioExtractor.ProgressListener() {
            @Override
            public void onProgressUpdate(int progress) {
                if(convertListener != null)
                    convertListener.onProgressUpdate(progress);
            }

            @Override
            public void onComplete() {
                convertTaskStatus = ConvertTaskStatus.Complete;
                if(convertListener != null)
                    convertListener.onComplete();
            }

            @Override
            public void onError(int errorCode) {
                convertTaskStatus = ConvertTaskStatus.Error;
                Logger.debug(TAG, "convertVideoToAudio error! errorCode:"+ errorCode);
                if(convertListener != null)
                    convertListener.onError(errorCode);
            }
        });
    }
    /**
     * Only records Pause: nothing here passes it to the extractor, and a later onComplete or
     * onError callback overwrites it.
     */
    public void pauseTask(){
        convertTaskStatus = ConvertTaskStatus.Pause;
    }


    /**
     * Likewise only records Cancel.
     */
    public void cancelTask(){
        convertTaskStatus = ConvertTaskStatus.Cancel;
    }

}
