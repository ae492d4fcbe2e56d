/*
 * Forwards a tap on the submit button to FeedbackFragment.submitFeedback, which validates the
 * boxes and sends events.
 */
package com.tellevel.kivi.ui.fragment;

import android.view.View;

/**
 * Submit feedback after clicking button.
 */
class FeedbackClickListener implements View.OnClickListener {

    private final FeedbackFragment fragment;

    FeedbackClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitFeedback();
    }
}
