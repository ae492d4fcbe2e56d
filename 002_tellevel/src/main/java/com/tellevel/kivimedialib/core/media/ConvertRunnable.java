/*
 * Carries one conversion's converter, input path, output path and listener to the worker thread,
 * where run passes them to the converter's process.
 */
package com.tellevel.kivimedialib.core.media;

import com.tellevel.kivimedialib.core.ConvertListener;

class ConvertRunnable implements Runnable {
    final BaseConverter converter;
    final String inputPath;
    /**
     * Holds the output path, given to process as its second argument.
     */
    final String muxer;
    final ConvertListener listener;

    ConvertRunnable(BaseConverter converter, String input, String output, ConvertListener listener) {
        this.converter = converter;
        inputPath = input;
        muxer = output;
        this.listener = listener;
    }

    @Override
    public void run() {
        converter.process(inputPath, muxer, listener);
    }
}
