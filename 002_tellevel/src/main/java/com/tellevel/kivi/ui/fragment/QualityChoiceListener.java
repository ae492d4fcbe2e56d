/*
 * Receives the quality picked in the dialog and passes it, with the parent's label, to
 * showQualityText; this listener only updates the label text.
 */
package com.tellevel.kivi.ui.fragment;

import com.tellevel.kivi.ui.trending.QualityChooserDialog;

/**
 * User chose quality from dialog.
 */
class QualityChoiceListener implements QualityChooserDialog.QualityChosenListener {

    private final MusicQualityClickListener parent;

    QualityChoiceListener(MusicQualityClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onQualityChosen(int quality) {
        parent.fragment.showQualityText(parent.qualityTextView, quality);
    }
}
