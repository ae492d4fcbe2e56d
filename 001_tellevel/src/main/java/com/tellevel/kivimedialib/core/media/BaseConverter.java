/*
 * AsyncMediaTask subclass whose process is empty: it writes nothing and calls no listener method.
 */
package com.tellevel.kivimedialib.core.media;

import com.tellevel.kivimedialib.core.ConvertListener;

public class BaseConverter extends AsyncMediaTask {

    @Override
    protected void process(String input, String output, ConvertListener listener) {

    }
}
