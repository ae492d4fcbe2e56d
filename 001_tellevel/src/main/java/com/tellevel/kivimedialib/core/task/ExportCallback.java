/*
 * Hook that starts converting a source into an output path, reporting to a ConvertListener.
 */
package com.tellevel.kivimedialib.core.task;

import com.tellevel.kivimedialib.core.ConvertListener;

public interface ExportCallback {
    void start(String source, String output, ConvertListener listener);
}
