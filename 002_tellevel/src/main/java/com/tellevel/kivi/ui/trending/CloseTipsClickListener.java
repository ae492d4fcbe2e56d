package com.tellevel.kivi.ui.trending;

import android.view.View;

import com.tellevel.kivi.prefs.MessagePrefs;

/**
 * Hides the singer-page tip and remembers that it was read.
 */
class CloseTipsClickListener implements View.OnClickListener {
    final View tipsView;

    CloseTipsClickListener(View tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void onClick(View v) {
        tipsView.setVisibility(View.GONE);
        MessagePrefs.setTipRead(v.getContext(), "artist_beta_tips", true);
    }
}
