/*
 * Keeps one in-memory list of video conversion tasks for the whole app and can start each task as
 * it is added. getTasks returns the list itself, so callers see and can change the live list.
 */
package com.tellevel.swingmusic.manager;

import com.tellevel.kivi.pojo.VideoConvertTask;

import java.util.ArrayList;
import java.util.List;

public class VideoConvertManager {
    private static final String TAG = VideoConvertManager.class.getSimpleName();
    private static VideoConvertManager INSTANCE = new VideoConvertManager();

    public static VideoConvertManager getInstance() {
        return INSTANCE;
    }

    private List<VideoConvertTask> tasks;

    private VideoConvertManager() {
        tasks = new ArrayList<>();
    }

    public List<VideoConvertTask> getTasks() {
        return tasks;
    }

    public void addTask(VideoConvertTask task, boolean start) {
        tasks.add(task);
        if (start) {
            task.startTask();
        }
    }
}
