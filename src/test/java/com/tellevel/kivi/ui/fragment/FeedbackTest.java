/*
 * Checks the drawer's feedback page. Submitting with no issue checked shows a toast, keeps the
 * typed text and sends no event. With two issues checked, one event is sent per issue: the first
 * carries the typed text and the second an empty text, and afterwards the form is cleared. Events
 * are read back from the log lines that ShadowLog captures under the EventTracker tag.
 */
package com.tellevel.kivi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The feedback page of the drawer: one analytics event per checked issue. */
public class FeedbackTest extends AppTestBase {

    /**
     * The prefix match keeps only feed_back events, so other events logged while the main screen
     * starts do not count.
     */
    static List<String> feedbackEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            if (item.msg.startsWith("event:feed_back ")) events.add(item.msg);
        }
        return events;
    }

    @Test
    public void checkedIssuesAreSentWithTheTextOnTheFirst() {
        MainActivity main = launch().get();
        main.findViewById(R.id.llLeftMenuFeedback).performClick();
        ShadowLooper.idleMainLooper();
        EditText text = (EditText) main.findViewById(R.id.etFeedback);
        CheckBox crashes = (CheckBox) main.findViewById(R.id.cbCrashFreq);
        CheckBox others = (CheckBox) main.findViewById(R.id.cbOthers);

        text.setText("Closes on start");
        main.findViewById(R.id.tbSubmit).performClick();
        assertEquals("Please select at least one issue", ShadowToast.getTextOfLatestToast());
        // A refused submit must leave the typed text in place so the user need not type it again.
        assertEquals("Closes on start", text.getText().toString());
        assertTrue(feedbackEvents().isEmpty());

        crashes.performClick();
        others.performClick();
        main.findViewById(R.id.tbSubmit).performClick();
        List<String> events = feedbackEvents();
        assertEquals(2, events.size());
        // Events come in checkbox order here: crashes first, with the typed text attached.
        assertTrue(events.get(0).contains("main_issue=frequent_crashes")
                && events.get(0).contains("additional_content=Closes on start"));
        // The pattern needs a comma or closing brace right after the key, so additional_content
        // must be empty on the second event.
        assertTrue(events.get(1).contains("main_issue=others") && events.get(1).matches(".*additional_content=[,}].*"));
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        // After a successful submit the text box is emptied and both boxes are unchecked.
        assertEquals("", text.getText().toString());
        assertFalse(crashes.isChecked() || others.isChecked());
    }
}
