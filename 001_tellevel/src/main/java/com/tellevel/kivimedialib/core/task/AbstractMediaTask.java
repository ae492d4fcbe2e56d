/*
 * Base for a media processing job configured by chained setters: a source path, a title and output
 * path, an optional millisecond window and three listener callbacks. Subclasses supply prepare,
 * start, cancel and release, and report back through the protected listener fields.
 */
package com.tellevel.kivimedialib.core.task;

public abstract class AbstractMediaTask {
    protected String path;
    protected String title;
    protected String outputPath;
    /**
     * Both stay -1 until setStartMs or setEndMs is called, so an unset bound reads as -1, distinct
     * from 0.
     */
    protected int startMs = -1;
    protected int endMs = -1;
    protected CompletionListener completionListener;
    protected ProgressListener progressListener;
    protected ErrorListener errorListener;

    /**
     * Each setter returns this typed as the base class, so a chain such as
     * setPath(p).setStartMs(0).prepare() works, but subclass-only methods need a cast.
     */
    public AbstractMediaTask setPath(String path) {
        this.path = path;
        return this;
    }

    public AbstractMediaTask setTitleAndOutput(String title, String outputPath) {
        this.title = title;
        this.outputPath = outputPath;
        return this;
    }

    public AbstractMediaTask setStartMs(int startMs) {
        this.startMs = startMs;
        return this;
    }

    public AbstractMediaTask setEndMs(int endMs) {
        this.endMs = endMs;
        return this;
    }

    public AbstractMediaTask setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    public AbstractMediaTask setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public AbstractMediaTask setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public abstract AbstractMediaTask prepare();

    public abstract void start();

    public abstract void cancel();

    public abstract void release();

    public interface Defaults {
        int DEFAULT_VALUE = 0;
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface ErrorListener {
        void onError(String error, int code);
    }
}
