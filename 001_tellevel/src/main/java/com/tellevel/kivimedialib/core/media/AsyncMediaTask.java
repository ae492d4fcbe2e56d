/*
 * Runs each media conversion request on a new background thread, handing input, output and
 * listener to the subclass's process method so start2 returns at once.
 */
package com.tellevel.kivimedialib.core.media;

import com.tellevel.kivimedialib.core.ConvertListener;
import com.tellevel.kivimedialib.core.task.ExportCallback;

public abstract class AsyncMediaTask implements ExportCallback {

    @Override
    public void start2(final String input, final String output, final ConvertListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                process(input,output,listener);
            }
        }).start();
    }

    /**
     * Runs on the worker thread, so any listener calls it makes arrive off the caller's thread.
     */
    protected abstract  void process(String input, String out,ConvertListener listener);
}
