/*
 * Delegates each tap on the default play format row to togglePlayFormat, which flips the stored
 * format and its label.
 */
package com.tellevel.kivi.ui.fragment;

import android.view.View;

/**
 * Settings for default play format.
 */
class PlayFormatClickListener implements View.OnClickListener {

    private final SettingFragment fragment;

    PlayFormatClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.togglePlayFormat();
    }
}
