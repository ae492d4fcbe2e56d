/*
 * Describes one download: its source URLs, where the file is saved, its status, its sizes and
 * extra key/value data, plus an optional listener for lifecycle events. The id field is the
 * database primary key and is assigned by the code rather than by the ORM.
 * createFromDownloadConfig copies a DownloadConfig into a new task and leaves id, status, sizes
 * and the long task id at their defaults. Status uses the int codes in DownloadStatus.
 */
package com.tellevel.heroescapelib.core.download;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:包含下载任务状态描述信息的实体
 * <p>
 */
public class DownloadTask {

    /**
     * Codes stored in downloadStatus; a new task starts at 0, which is statusWaiting.
     */
    public interface DownloadStatus {

        int statusWaiting = 0;
        int statusDownloading = 1;
        int statusPaused = 2;
        int statusFinished = 3;
        int statusError = 4;

    }

    /**
     * Three-state int flag values, where -1 means no value has been chosen.
     */
    public interface FlagValues {
        int flagUnset = -1;

        int flagOff = 0;

        int flagOn = 1;
    }

    /**
     * The caller must set this before saving, because AssignType.BY_MYSELF makes the ORM take the
     * value as given.
     */
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;

    private String coverViewUrl;

    private String previewUrl;

    /**
     * A separate long id, set through the constructor or the setter, apart from the int primary
     * key.
     */
    private long downloadTaskId;
    private String name;
    /**
     * 下载任务当前状态 {@link DownloadStatus}
     */
    private int downloadStatus;
    /**
     * 保存文件路径
     */
    private String fileSavePath;

    private String musicId;

    private String url;

    private int formatType;

    private long finishTime;

    /**
     * Starts as an empty map; setExtraParams replaces the reference, so after a null is set there,
     * getExtraParam and putExtraParam throw NullPointerException.
     */
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * Total size and the amount downloaded so far; both stay 0 until set.
     */
    private long allSize;

    private long currentDownloadedSize;

    /**
     * Held on each task and null until setDownloadTaskListener is called.
     */
    private DownloadTaskListener downloadTaskListener;

    /**
     * 自动续传
     */
    boolean autoResume = true;


    /**
     * Used by createFromDownloadConfig; fields it does not set keep their Java defaults.
     */
    public DownloadTask() {
    }



    public DownloadTask(long downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setDownloadTaskId(long downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }


    public long getDownloadTaskId() {
        return downloadTaskId;
    }

    public long getAllSize() {
        return allSize;
    }

    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }

    public long getCurrentDownloadedSize() {
        return currentDownloadedSize;
    }

    public void setCurrentDownloadedSize(long currentDownloadedSize) {
        this.currentDownloadedSize = currentDownloadedSize;
    }


    public void setDownloadTaskListener(DownloadTaskListener downloadTaskListener) {
        this.downloadTaskListener = downloadTaskListener;
    }


    public DownloadTaskListener getDownloadTaskListener() {
        return downloadTaskListener;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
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

    public String getExtraParam(String key) {
        return extraParams.get(key);
    }

    public void putExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Joins the save directory and musicId with a slash, so "/sdcard/music" and "42" give
     * "/sdcard/music/42"; a null part appears as the text "null".
     */
    public String getFullPath() {
        return fileSavePath + "/" + musicId;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public static DownloadTask createFromDownloadConfig(DownloadTaskManager.DownloadConfig downloadConfig) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setMusicId(downloadConfig.getMusicId());
        downloadTask.setAutoResume(downloadConfig.isAutoResume());
        downloadTask.setUrl(downloadConfig.getUrl());
        downloadTask.setFileSavePath(downloadConfig.getFileSavePath());
        downloadTask.setName(downloadConfig.getName());
        downloadTask.setPreviewUrl(downloadConfig.getPreviewUrl());
        downloadTask.setFormatType(downloadConfig.getFormatType());
        downloadTask.setCoverViewUrl(downloadConfig.getCoverViewUrl());
        downloadTask.setExtraParams(downloadConfig.getExtraParams());
        return downloadTask;
    }

    /**
     * Lifecycle callbacks, each one receiving the task it concerns.
     */
    public static interface DownloadTaskListener {
        public void onPrepared(DownloadTask downloadTask);

        public void onProgress(DownloadTask downloadTask, long completedSize, long totalSize, boolean cached);

        public void onError(DownloadTask downloadTask, Throwable error, int errorCode, boolean address);

        public void onPaused(DownloadTask downloadTask);

        public void onResumed(DownloadTask downloadTask);

        public void onFinished(DownloadTask downloadTask);

        public void onDeleted(DownloadTask downloadTask);

    }
}
