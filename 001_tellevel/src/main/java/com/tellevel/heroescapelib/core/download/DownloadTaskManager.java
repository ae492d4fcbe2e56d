/*
 * Sets the contract for a download manager: list the active and finished tasks, create a task from
 * a DownloadConfig, and restart, pause, resume or delete a task. DownloadConfig is a plain holder
 * for the values a task is built from, and DEFAULT_INSTANCE is a shared FileDownloadTaskManager.
 */
package com.tellevel.heroescapelib.core.download;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface DownloadTaskManager {
    /**
     * Built once when the interface is initialized, which runs FileDownloadTaskManager's
     * constructor and with it the DownloadManager2 loads and the thread-count setup.
     */
    DownloadTaskManager DEFAULT_INSTANCE = new FileDownloadTaskManager();

    /**
     * Mutable settings for one download. The managers join fileSavePath and fileName with a
     * separator to get the target file, so both need values before createTask.
     */
    class DownloadConfig {
        private String url;
        private String name;
        private String fileName;
        private String previewUrl;
        private String coverViewUrl;
        private String musicId;
        private String fileSavePath;
        /**
         * Defaults to true; ForegroundNotifier.createTask copies it into the task.
         */
        private boolean autoResume = true;
        private int formatType;
        /**
         * Starts as an empty map. setExtraParams replaces the map itself, so a null passed there
         * stays null.
         */
        private Map<String, String> extraParams = new HashMap<>();

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public String getCoverViewUrl() {
            return coverViewUrl;
        }

        public void setCoverViewUrl(String coverViewUrl) {
            this.coverViewUrl = coverViewUrl;
        }

        public boolean isAutoResume() {
            return autoResume;
        }

        public void setAutoResume(boolean autoResume) {
            this.autoResume = autoResume;
        }

        public String getFileSavePath() {
            return fileSavePath;
        }

        public void setFileSavePath(String fileSavePath) {
            this.fileSavePath = fileSavePath;
        }

        public String getMusicId() {
            return musicId;
        }

        public void setMusicId(String musicId) {
            this.musicId = musicId;
        }

        public int getFormatType() {
            return formatType;
        }

        public void setFormatType(int formatType) {
            this.formatType = formatType;
        }

        public Map<String, String> getExtraParams() {
            return extraParams;
        }

        public void setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
        }
    }

    /**
     * FileDownloadTaskManager returns its live list, so callers see later changes and any change
     * they make affects the manager.
     */
    List<DownloadTask> getDownloadingTasks();

    List<DownloadTask> getFinishedTasks();

    /**
     * FileDownloadTaskManager returns null when the config is null.
     */
    DownloadTask createTask(DownloadConfig downloadConfig);

    /**
     * Each of these looks up the engine task by id. In FileDownloadTaskManager, a task with no
     * matching engine entry is skipped by restart and pause, rebuilt by resume, and only forwarded
     * to the service by delete.
     */
    void restartTask(DownloadTask downloadTask);
    void pauseTask(DownloadTask downloadTask);
    void resumeTask(DownloadTask downloadTask);
    void deleteTask(DownloadTask downloadTask);
}
