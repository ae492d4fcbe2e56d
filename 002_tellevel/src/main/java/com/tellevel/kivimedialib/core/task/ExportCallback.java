/*
 * Starts converting the input file into the output file, reporting to the given listener.
 */
package com.tellevel.kivimedialib.core.task;

import com.tellevel.kivimedialib.core.ConvertListener;

public interface ExportCallback {
    void startConvert(String inputFilePath, String outputFile, ConvertListener taskListener);
}
