/*
 * startConvert starts a new Thread for each call, whose ConvertRunnable runs the subclass's
 * process with the same paths and listener, so callbacks arrive on that thread.
 */
package com.tellevel.kivimedialib.core.media;

import com.tellevel.kivimedialib.core.ConvertListener;
import com.tellevel.kivimedialib.core.task.ExportCallback;

public abstract class BaseConverter implements ExportCallback {
    @Override
    public void startConvert(String input, String output, ConvertListener listener) {
        Runnable r = new ConvertRunnable(this, input, output, listener);
        new Thread(r).start();
    }

    protected abstract void process(String input, String output, ConvertListener taskListener);
}
