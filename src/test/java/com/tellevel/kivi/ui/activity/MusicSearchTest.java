/*
 * Tests of the music search screen, each opened the way a user reaches it: openSearch clicks the
 * main screen's search bar and builds the activity from the Intent that click recorded. The first
 * test searches a keyword, scrolls page after page until the list footer says there is no more
 * data, and checks that no song appears twice. It then checks that a new keyword can page again.
 * The second test checks the toast for an empty keyword, and checks that a search against an
 * unreachable server hides the loading view with an empty list. Background results are awaited
 * with waitFor, which advances the main looper between polls.
 */
package com.tellevel.kivi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Searching music from the main screen's search bar. */
public class MusicSearchTest extends AppTestBase {

    /**
     * Robolectric only records the Intent the click starts, so the search activity is built from
     * that same Intent and receives any extras the main screen put in it.
     */
    static MusicSearchActivity openSearch() {
        MainActivity main = launch().get();
        main.findViewById(R.id.rlSearch).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MusicSearchActivity.class, next).setup().get();
    }

    /**
     * Polls at most 500 rounds; each round sleeps 10 ms for background threads and then runs 10 ms
     * of main-looper work so posted results reach the views, about 5 s in all. The final assert
     * fails the test if the condition never held, instead of letting it carry on with stale views.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    /** The song names of the result list, as its rows show them when scrolled through. */
    static List<String> songs(MusicSearchActivity search) {
        ListView list = (ListView) search.findViewById(R.id.lvSearchResult);
        List<String> names = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for each adapter position, so rows
        // scrolled off screen are read too; rows without a name view are skipped, so the list can
        // be shorter than getCount.
        for (int i = 0; i < search.resultAdapter.getCount(); i++) {
            TextView name = (TextView) search.resultAdapter.getView(i, null, list).findViewById(R.id.tvMusicName);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static void scrollToEnd(MusicSearchActivity search) {
        ListView list = (ListView) search.findViewById(R.id.lvSearchResult);
        // ListView.getCount includes footer views, so this selects the last row, which is the
        // load-status footer when one is added.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Selecting a row makes Robolectric send no scroll events, so the listener is called by
        // hand with the idle state, as when a fling comes to rest at the bottom.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void keywordShowsResultsAndScrollingPagesOnUntilTheLastPage() throws Exception {
        final MusicSearchActivity search = openSearch();
        search.searchView.getEtSearch().setText("ar");
        search.findViewById(R.id.rlSearchConfirm).performClick();
        // The first page holds exactly 10 songs; once results show, the search history view must
        // be gone.
        waitFor(() -> songs(search).size() == 10);
        assertEquals(View.GONE, search.findViewById(R.id.viewSearchHistory).getVisibility());
        TextView footer = (TextView) search.footerView.findViewById(R.id.tvLoadStatus);
        // At most four more pages are requested, and the loop stops as soon as the footer reads
        // the end text. With 23 matching songs, for example, the rounds would see 10 to 20, then
        // 20 to 23, then the footer text.
        for (int page = 1; page < 5 && !footer.getText().toString().equals("No more data"); page++) {
            final int before = songs(search).size();
            scrollToEnd(search);
            // Either a longer list or the end text ends the wait, so a last scroll that loads
            // nothing does not time out.
            waitFor(() -> songs(search).size() > before || footer.getText().toString().equals("No more data"));
        }
        assertEquals("the page past the last says so", "No more data", footer.getText().toString());
        List<String> all = songs(search);
        assertTrue(all.size() > 10);
        // A page loaded twice, for example by a second idle event for the same page, would put
        // repeated names in the list and make the set smaller than the list.
        assertEquals("no page comes twice", all.size(), new HashSet<>(all).size());

        // a new keyword pages again, though the last one reached its end: "lumen" has 11 songs
        search.searchView.getEtSearch().setText("lumen");
        search.findViewById(R.id.rlSearchConfirm).performClick();
        // A size of 10 alone could still be the old keyword's list, so the wait also needs a song
        // expected under the new keyword.
        waitFor(() -> songs(search).size() == 10 && songs(search).contains("Morning Over Glass"));
        scrollToEnd(search);
        // The 11th song only arrives if the end-of-data state from the previous keyword was reset
        // when the new search started.
        waitFor(() -> songs(search).size() == 11);
    }

    @Test
    public void emptyKeywordAsksForTextAndAFailedSearchStopsLoadingWithNoResults() throws Exception {
        final MusicSearchActivity search = openSearch();
        // Nothing has been typed, so the confirm click is given an empty keyword.
        search.findViewById(R.id.rlSearchConfirm).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        // The loading view stays hidden, which shows that no request was started for the empty
        // keyword.
        assertEquals(View.GONE, search.loadingView.getVisibility());

        String base = System.getProperty("kivi.server");
        // Port 1 on loopback has no listener, so the request fails quickly; the previous address
        // is restored in the finally block so later tests reach the normal server.
        System.setProperty("kivi.server", "http://127.0.0.1:1");
        try {
            search.searchView.getEtSearch().setText("harbor");
            search.findViewById(R.id.rlSearchConfirm).performClick();
            // Loading that goes away with no songs shows that the failure path also hides the
            // loading view.
            waitFor(() -> search.loadingView.getVisibility() == View.GONE);
        } finally {
            System.setProperty("kivi.server", base);
        }
        assertTrue(songs(search).isEmpty());
    }
}
