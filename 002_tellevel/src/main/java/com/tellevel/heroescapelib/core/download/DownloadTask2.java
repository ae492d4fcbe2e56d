/*
 * Holds the data for one download and is annotated for the litesuits ORM, with a self-assigned
 * taskId as primary key. Status and error codes are int constants in nested interfaces, and
 * TaskListener is the callback interface the downloaders call on state changes. fromConfig copies
 * a DownloadTaskManager2.DownloadConfig into a new task, and getFilePath joins directory and
 * fileName.
 */
package com.tellevel.heroescapelib.core.download;

import com.litesuits.orm.db.enums.AssignType;

import java.util.HashMap;
import java.util.Map;

public class DownloadTask2 {

    /**
     * Passed as errorType to TaskListener.onError. AbstractDownloader.handleError picks one from
     * the exception class; SystemDownloader uses RETRY_LATER for a failure reported by the system.
     */
    public interface ErrorType {
        /**
         * 未知错误
         */
        int UNKNOWN_ERROR = -1;
        /**
         * 稍后重试
         */
        int RETRY_LATER = 0;
        /**
         * 空间不足
         */
        int OUT_OF_SPACE = 1;
    }

    /**
     * DownloadService counts WAITING and DOWNLOADING as running and shows PAUSED and FAILED tasks
     * as separate counts.
     */
    public interface TaskStatus {
        /**
         * 等待中
         */
        int WAITING = 0;
        /**
         * 正在下载
         */
        int DOWNLOADING = 1;
        /**
         * 已暂停
         */
        int PAUSED = 2;
        /**
         * 下载成功
         */
        int COMPLETED = 3;
        /**
         * 下载失败
         */
        int FAILED = 4;
    }

    /**
     * Id returned by Android's DownloadManager.enqueue; SystemDownloader queries and removes
     * downloads by it. It is 0 for tasks built with the no-arg constructor or fromConfig.
     */
    private long systemDownloadId;

    private int status = TaskStatus.WAITING;

    private String url;

    private String directory;

    private String fileName;

    private Map<String, String> extras = new HashMap<String, String>();

    /**
     * A value of 0 or below means unknown; AbstractDownloader.completeTask then fills it from the
     * file length.
     */
    private long totalBytes;

    private long bytesDownloaded;

    boolean resumable = true;

    private String coverImageUrl;

    private String mediaType;

    private String title;

    /**
     * SystemDownloader moves a finished file to the public video directory for 0 and the audio
     * directory for 1. The value is copied from DownloadConfig.getPriority().
     */
    private int storageLocation;

    /**
     * AbstractDownloader.completeTask stores the completion time in milliseconds here.
     */
    private long expectedSize;

    @com.litesuits.orm.db.annotation.NotNull
    @com.litesuits.orm.db.annotation.PrimaryKey(AssignType.BY_MYSELF)
    private int taskId;

    /**
     * Optional; every shown caller checks it for null before use.
     */
    private TaskListener listener;

    public DownloadTask2() {
    }

    public DownloadTask2(long systemDownloadId) {
        this.systemDownloadId = systemDownloadId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSystemDownloadId(long systemDownloadId) {
        this.systemDownloadId = systemDownloadId;
    }

    public long getSystemDownloadId() {
        return systemDownloadId;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public TaskListener getListener() {
        return listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(int storageLocation) {
        this.storageLocation = storageLocation;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Plain concatenation: directory "dl/audio" and fileName "a.mp3" give "dl/audio/a.mp3", and a
     * null part becomes the text "null".
     */
    public String getFilePath() {
        return directory + "/" + fileName;
    }

    public long getExpectedSize() {
        return expectedSize;
    }

    public void setExpectedSize(long expectedSize) {
        this.expectedSize = expectedSize;
    }

    /**
     * Uses the same mapping as SystemDownloader.createTask: cookie to fileName, allowRetry to
     * resumable, description to coverImageUrl, priority to storageLocation, alias to mediaType,
     * and headers stored as extras as returned. taskId and systemDownloadId stay 0.
     */
    public static DownloadTask2 fromConfig(DownloadTaskManager2.DownloadConfig config) {
        DownloadTask2 task = new DownloadTask2();
        task.setFileName(config.getCookie());
        task.setResumable(config.isAllowRetry());
        task.setUrl(config.getUrl());
        task.setDirectory(config.getDirectory());
        task.setTitle(config.getTitle());
        task.setCoverImageUrl(config.getDescription());
        task.setStorageLocation(config.getPriority());
        task.setMediaType(config.getAlias());
        task.setExtras(config.getHeaders());
        return task;
    }

    /**
     * AbstractDownloader calls these directly on whatever thread invokes its methods.
     */
    public interface TaskListener {

        void onPending(DownloadTask2 task);

        void onStart(DownloadTask2 task);

        void onProgress(DownloadTask2 task, long totalData, long downloadData, boolean isForegroundTask);

        void onPause(DownloadTask2 task);

        void onSuccess(DownloadTask2 task);

        /**
         * errorType is an ErrorType value; e is null for failures reported by the system
         * DownloadManager.
         */
        void onError(DownloadTask2 task, Throwable e, int errorType, boolean erasPrompt);

        void onRemove(DownloadTask2 task);
    }
}
