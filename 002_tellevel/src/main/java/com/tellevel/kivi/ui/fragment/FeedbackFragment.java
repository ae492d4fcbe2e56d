/*
 * Feedback form with a free-text box and seven issue checkboxes. Submitting needs at least one
 * ticked box. Each ticked box becomes one analytics event, built by StatsEventBuilder under a
 * fixed issue key and sent through EventTracker, in a fixed order from crashes to others. After
 * sending, the form is cleared and a success toast is shown.
 */
package com.tellevel.kivi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.tellevel.analytics.EventTracker;
import com.tellevel.kivi.R;
import com.tellevel.kivi.stats.StatsEventBuilder;

/**
 * User can leave feedback to the app on this page.
 */
public class FeedbackFragment extends Fragment {

    private static final String TAG = FeedbackFragment.class.getSimpleName();
    /**
     * Views are looked up in onCreateView, so submitFeedback and clearInput rely on it having run
     * first.
     */
    private EditText feedbackText;
    private CheckBox crashFreqBox;
    private CheckBox unableToPlayBox;
    private CheckBox downloadBugsBox;
    private CheckBox dislikeTracksBox;
    private CheckBox poorUiBox;
    private CheckBox highBatteryBox;
    private CheckBox othersBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feedback, container, false);
        feedbackText = (EditText) currentView.findViewById(R.id.etFeedback);
        crashFreqBox = (CheckBox) currentView.findViewById(R.id.cbCrashFreq);
        unableToPlayBox = (CheckBox) currentView.findViewById(R.id.cbUnableToPlay);
        downloadBugsBox = (CheckBox) currentView.findViewById(R.id.cbDownloadBugs);
        dislikeTracksBox = (CheckBox) currentView.findViewById(R.id.cbDonotLikeTracks);
        poorUiBox = (CheckBox) currentView.findViewById(R.id.cbPoorUI);
        highBatteryBox = (CheckBox) currentView.findViewById(R.id.cbHighBaterryConsum);
        othersBox = (CheckBox) currentView.findViewById(R.id.cbOthers);
        View submit = currentView.findViewById(R.id.tbSubmit);
        submit.setOnClickListener(new FeedbackClickListener(this));
        return currentView;
    }

    final void submitFeedback() {
        // With no box ticked, nothing is sent and clearInput is skipped, so the typed text stays
        // in place for a retry.
        if (!(crashFreqBox.isChecked() || unableToPlayBox.isChecked() || downloadBugsBox.isChecked() ||
                dislikeTracksBox.isChecked() || poorUiBox.isChecked() || highBatteryBox.isChecked()
                || othersBox.isChecked())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.select_at_least_one_issue),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // the typed text is sent only with the first selected issue
        boolean sent = false;
        // The text is read once so that every event in this submission uses the same snapshot.
        String textInput = feedbackText.getText().toString();
        if (crashFreqBox.isChecked()) {
            submitIssue("frequent_crashes", textInput);
            sent = true;
        }
        if (unableToPlayBox.isChecked()) {
            // Example: with download bugs and others ticked, download_exception carries the typed
            // text and others carries an empty string.
            submitIssue("many_musics_cannot_play", sent ? "" : textInput);
            sent = true;
        }
        if (downloadBugsBox.isChecked()) {
            submitIssue("download_exception", sent ? "" : textInput);
            sent = true;
        }
        if (dislikeTracksBox.isChecked()) {
            submitIssue("donot_like_musics_provided", sent ? "" : textInput);
            sent = true;
        }
        if (poorUiBox.isChecked()) {
            submitIssue("ui_discomfort", sent ? "" : textInput);
            sent = true;
        }
        if (highBatteryBox.isChecked()) {
            submitIssue("high_power_consumption", sent ? "" : textInput);
            sent = true;
        }
        // No sent update follows the last box, since no later issue reads it.
        if (othersBox.isChecked()) {
            submitIssue("others", sent ? "" : textInput);
        }
        // Clearing and the success toast follow the send calls directly and reflect no delivery
        // result from EventTracker.
        clearInput();
        Toast.makeText(getActivity(), getResources().getString(R.string.feed_back_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * One event per issue key; input is either the typed text or an empty string.
     */
    private void submitIssue(String key, String input) {
        EventTracker.send(StatsEventBuilder.getInstance().buildFeedbackEvent(key, input));
    }

    /**
     * Resets the text and all seven boxes, so the next submission starts from an empty form.
     */
    private void clearInput() {
        feedbackText.setText("");
        crashFreqBox.setChecked(false);
        unableToPlayBox.setChecked(false);
        downloadBugsBox.setChecked(false);
        dislikeTracksBox.setChecked(false);
        poorUiBox.setChecked(false);
        highBatteryBox.setChecked(false);
        othersBox.setChecked(false);
    }
}
