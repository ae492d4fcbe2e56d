/*
 * Process-wide list of video conversion tasks. addTask appends a task and starts it at once when
 * autoStart is true. getTasks returns the list itself, so every caller sees and can change the
 * same list.
 */
package com.tellevel.kivi.remote;

import com.tellevel.kivi.pojo.VideoConvertTask;

import java.util.ArrayList;
import java.util.List;

public class ConvertTaskQueue {

    private static final String logTag = ConvertTaskQueue.class.getSimpleName();

    private static ConvertTaskQueue instance = new ConvertTaskQueue();

    public static ConvertTaskQueue getInstance() {
        return instance;
    }

    private List<VideoConvertTask> tasks = new ArrayList<>();
    private ConvertTaskQueue() {}

    public List<VideoConvertTask> getTasks() {
        return tasks;
    }

    public void addTask(VideoConvertTask task, boolean autoStart) {
        tasks.add(task);
        if (autoStart) task.startTask();
    }
}
