/*
 * Keeps a Context for subclasses; clearContext releases it by setting it to null.
 */
package com.tellevel.heroescapelib.ui.dialog;

import android.content.Context;

public class ContextHolder {
    protected Context context;

    public void clearContext() {
        context = null;
    }
}
