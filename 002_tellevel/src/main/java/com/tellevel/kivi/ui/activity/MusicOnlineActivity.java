/*
 * Only runs the base onCreate, setting no layout and holding no state.
 */
package com.tellevel.kivi.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class MusicOnlineActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
