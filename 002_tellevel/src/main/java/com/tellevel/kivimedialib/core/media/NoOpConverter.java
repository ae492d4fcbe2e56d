/*
 * A process that does nothing: it writes no file and calls no listener method.
 */
package com.tellevel.kivimedialib.core.media;

import com.tellevel.kivimedialib.core.ConvertListener;

public class NoOpConverter extends BaseConverter {
    @Override
    protected void process(String input, String output, ConvertListener listener) {
    }
}
