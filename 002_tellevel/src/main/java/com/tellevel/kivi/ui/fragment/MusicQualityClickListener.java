/*
 * Opens a QualityChooserDialog from the fragment's activity on each tap. Its fields are
 * package-visible so the QualityChoiceListener built here can update this label through the
 * fragment.
 */
package com.tellevel.kivi.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.tellevel.kivi.ui.trending.QualityChooserDialog;

/**
 * Input to choose music quality
 */
class MusicQualityClickListener implements View.OnClickListener {

    final SettingFragment fragment;
    final TextView qualityTextView;

    MusicQualityClickListener(SettingFragment fragment, TextView qualityView) {
        this.fragment = fragment;
        this.qualityTextView = qualityView;
    }

    @Override
    public void onClick(View v) {
        new QualityChooserDialog().createDialog(fragment.getActivity(),
                new QualityChoiceListener(this)).show();
    }
}
