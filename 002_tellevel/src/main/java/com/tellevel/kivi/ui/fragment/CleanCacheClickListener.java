package com.tellevel.kivi.ui.fragment;

import android.view.View;

/**
 * Cleans the caches when tapped, unless the size measured with this listener was 0.
 */
class CleanCacheClickListener implements View.OnClickListener {

    private final SettingFragment fragment;
    private final long size;

    CleanCacheClickListener(SettingFragment fragment, long size) {
        this.fragment = fragment;
        this.size = size;
    }

    @Override
    public void onClick(View v) {
        if (size > 0) {
            fragment.cleanCaches();
        }
    }
}
