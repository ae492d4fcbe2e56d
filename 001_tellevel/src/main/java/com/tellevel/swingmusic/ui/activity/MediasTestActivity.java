/*
 * Creates a bare activity that runs only the default onCreate, with no layout or logic of its own.
 */
package com.tellevel.swingmusic.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class MediasTestActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
