/*
 * Defines the download-manager contract: a caller fills a DownloadConfig, passes it to createTask2
 * to get a DownloadTask2, then drives that task with restart, pause, resume and delete, and reads
 * the in-progress and finished lists. DEFAULT supplies FileDownloadTaskManager2 as the
 * implementation.
 */
package com.tellevel.heroescapelib.core.download;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface DownloadTaskManager2 {

    /**
     * Interface fields are implicitly static and final, so this single instance is built when
     * DEFAULT is first accessed, and its constructor runs recoverTasks at that moment.
     */
    public static DownloadTaskManager2 DEFAULT = new FileDownloadTaskManager2();

    /**
     * Mutable holder of download settings, read by createTask2 and by SystemDownloader2.enqueue,
     * both of which join directory and fileName into the target path.
     */
    public static class DownloadConfig {
        private String url;
        private String title;
        private String fileName;
        private String description;
        private String alias;
        /**
         * Retry is allowed unless a caller turns it off.
         */
        private boolean allowRetry = true;
        private String directory;
        private String cookie;
        private int priority;
        /**
         * Starts as an empty map that getHeaders returns directly, so callers can add entries in
         * place; setHeaders replaces the map, null included.
         */
        private Map<String,String> headers = new HashMap<String, String>();

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public boolean isAllowRetry() {
            return allowRetry;
        }

        public void setAllowRetry(boolean allowRetry) {
            this.allowRetry = allowRetry;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }

        public String getCookie() {
            return cookie;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }
    }

    /**
     * The FileDownloadTaskManager2 version builds and starts the download, and returns null after
     * logging an error when config is null.
     */
    DownloadTask2 createTask2(DownloadConfig config);

    public void restartTask(DownloadTask2 task);

    public void pauseTask(DownloadTask2 task);

    public void resumeTask(DownloadTask2 task);

    public void deleteTask(DownloadTask2 task);

    List<DownloadTask2> getDownloadingTasks2();

    List<DownloadTask2> getFinishedTasks2();
}
