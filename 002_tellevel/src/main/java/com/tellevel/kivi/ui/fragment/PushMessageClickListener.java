/*
 * Opens the push message settings screen through MessageSettingActivity.start, using the
 * fragment's current activity as the launching context on every tap.
 */
package com.tellevel.kivi.ui.fragment;

import android.view.View;

import com.tellevel.kivi.ui.activity.MessageSettingActivity;

/**
 * click to jump to push message setting.
 */
class PushMessageClickListener implements View.OnClickListener {

    private final SettingFragment fragment;

    PushMessageClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MessageSettingActivity.start(fragment.getActivity());
    }
}
