/*
 * Adapts converter callbacks for one VideoConvertTask. It records Complete or Error on the task,
 * then forwards each event to the task's listener if one is set. Progress passes through without
 * changing the status. The listener is read at each callback, so one set after start still
 * receives events.
 */
package com.tellevel.kivimedialib.core;

import com.tellevel.heroescapelib.device.Logger;

class ConvertTaskListener implements ConvertListener {
    final VideoConvertTask task;

    ConvertTaskListener(VideoConvertTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int percent) {
        if (task.listener != null) {
            task.listener.onProgress(percent);
        }
    }

    @Override
    public void onComplete() {
        task.status = VideoConvertTask.ConvertTaskStatus.Complete;
        if (task.listener != null) {
            task.listener.onComplete();
        }
    }

    @Override
    public void onError(int code) {
        task.status = VideoConvertTask.ConvertTaskStatus.Error;
        Logger.debug(VideoConvertTask.TAG, "convertVideoToAudio error! errorCode:" + code);
        if (task.listener != null) {
            task.listener.onError(code);
        }
    }
}
