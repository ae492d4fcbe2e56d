/*
 * Contract for media operations on file paths: preparing a file, cutting video or music to a
 * millisecond window, and trimming video described by a ClipRange. Each operation reports through
 * its own callback type, with progress, a success item or error text, and a final integer code.
 * The boolean returned by prepareFile is separate from the flag passed to its ResultCallback.
 */
package com.tellevel.kivimedialib.core.task;

import android.content.Context;

import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.kivimedialib.core.pojo.KiviMediaMusic;

public interface MediaService {
    void release();

    boolean prepareFile(Context context, String source, ResultCallback resultCallback);

    void cutVideo(Context context, String source, int startMs, int endMs, VideoCallback callback);

    void cutMusic(Context context, String source, int startMs, int endMs, MusicCallback callback);

    void trimVideo(Context context, ClipRange clip, VideoCallback callback);

    class ClipRange {
        String path;
        String title;
        /**
         * Range and fade fields stay -1 until set; the range and fade setters return this for
         * chaining, while the path and title setters return void.
         */
        int startMs = -1;
        int endMs = -1;
        int fadeInMs = -1;
        int fadeOutMs = -1;

        public ClipRange(){}

        public ClipRange(String path, String title){
            this.path = path;
            this.title = title;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStartMs() {
            return startMs;
        }

        public ClipRange setStartMs(int startMs) {
            this.startMs = startMs;
            return this;
        }

        public int getEndMs() {
            return endMs;
        }

        public ClipRange setEndMs(int endMs) {
            this.endMs = endMs;
            return this;
        }

        public int getFadeInMs() {
            return fadeInMs;
        }

        public ClipRange setFadeInMs(int fadeInMs) {
            this.fadeInMs = fadeInMs;
            return this;
        }

        public int getFadeOutMs() {
            return fadeOutMs;
        }

        public ClipRange setFadeOutMs(int fadeOutMs) {
            this.fadeOutMs = fadeOutMs;
            return this;
        }

        /**
         * Plain difference, e.g. start 1000 and end 4000 give 3000; with both still at -1 it gives
         * 0.
         */
        public int getDurationMs() {
            return endMs - startMs;
        }
    }

    interface ResultCallback {
        void onResult(boolean succ);
    }

    interface VideoCallback {
        void onSuccess(VideoInfo clip);

        void onProgress(int progress);

        void onFinish(int code);
    }

    /**
     * Unlike VideoCallback, this variant carries no result item, only error text, progress and the
     * final code.
     */
    interface TrimCallback {
        void onFailure(String error);
        void onProgress(int progress);
        void onFinish(int code);
    }

    interface MusicCallback {
        void onSuccess(KiviMediaMusic clip);

        void onProgress(int progress);

        void onFinish(int code);
    }
}
